package com.ralreza.prototype.ui.presenter;

import javax.inject.Inject;

public class AdapterPresenter {
    @Inject
    public AdapterPresenter() {
    }
}
