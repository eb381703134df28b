package com.ralreza.prototype.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ralreza.library.base.YHandler;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.HealthMonitor;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.common.UpdateChecker;
import com.ralreza.prototype.navigation.Navigator;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.scheduler.ScheduleManager;
import com.ralreza.prototype.ui.base.BaseActivity;
import com.ralreza.prototype.ui.fragment.SplashFragment;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;
import com.ralreza.prototype.ui.presenter.AdapterPresenter;

import javax.inject.Inject;

/**
 * The main screen: the splash first, then the home screen (Mine).
 */
public class MainActivity extends BaseActivity implements SplashFragment.SplashCompletedListener {

    @Inject
    PreferenceStore preferenceStore;
    @Inject
    AdLoader adLoader;
    @Inject
    NetModel netModel;
    @Inject
    ConfigStore configStore;
    @Inject
    HLRouter router;
    @Inject
    Navigator navigator;
    @Inject
    HealthMonitor healthMonitor;
    @Inject
    YHandler fragmentPresenter;
    @Inject
    AdapterPresenter adapterPresenter;
    @Inject
    UpdateChecker updateChecker;
    @Inject
    ScheduleManager scheduleManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            showFragment(SplashFragment.newInstance());
        }
    }

    @Override
    public void onSplashCompleted(Fragment fragment) {
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == fragment && !isFinishing()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MineFragment.newInstance(getRoute())).commit();
        }
    }
}
