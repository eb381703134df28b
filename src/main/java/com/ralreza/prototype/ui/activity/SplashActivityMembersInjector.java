package com.ralreza.prototype.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.scheduler.ScheduleManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills a SplashActivity's six injected fields.
 */
public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<HLRouter> routeHandlerProvider;
  private final Provider<AdLoader> eventBusProvider;
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
  private final Provider<ScheduleManager> startupHelperProvider;
  private final Provider<Callback> appLifecycleProvider;
  private final Provider<NetModel> netModelProvider;

  public SplashActivityMembersInjector(
      Provider<HLRouter> routeHandlerProvider,
      Provider<AdLoader> eventBusProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<ScheduleManager> startupHelperProvider,
      Provider<Callback> appLifecycleProvider,
      Provider<NetModel> netModelProvider) {
    this.routeHandlerProvider = routeHandlerProvider;
    this.eventBusProvider = eventBusProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.startupHelperProvider = startupHelperProvider;
    this.appLifecycleProvider = appLifecycleProvider;
    this.netModelProvider = netModelProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    instance.routeHandler = routeHandlerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.fragmentInjector = fragmentInjectorProvider.get();
    instance.startupHelper = startupHelperProvider.get();
    instance.appLifecycle = appLifecycleProvider.get();
    instance.netModel = netModelProvider.get();
  }
}
