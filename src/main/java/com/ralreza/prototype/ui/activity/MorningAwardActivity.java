package com.ralreza.prototype.ui.activity;

import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.net.award.AwardLoader;
import com.ralreza.prototype.ui.base.BaseActivity;
import com.ralreza.prototype.ui.presenter.SharePresenter;

/**
 * The fields that MorningAwardActivityMembersInjector writes; the screen has no view of its own here.
 */
public class MorningAwardActivity extends BaseActivity {
    AwardLoader awardLoader;
    ConfigStore configStore;
    HLRouter router;
    SharePresenter sharePresenter;
    ShareHelper shareHelper;
}
