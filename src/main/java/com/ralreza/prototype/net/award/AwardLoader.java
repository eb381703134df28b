package com.ralreza.prototype.net.award;

import javax.inject.Inject;

public class AwardLoader {
    @Inject
    public AwardLoader() {
    }
}
