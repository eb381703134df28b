package com.ralreza.prototype.ui.presenter;

import javax.inject.Inject;

public class CommonPresenter {
    @Inject
    public CommonPresenter() {
    }
}
