package com.ralreza.prototype.navigation;

import javax.inject.Inject;

public class Navigator {
    @Inject
    public Navigator() {
    }
}
