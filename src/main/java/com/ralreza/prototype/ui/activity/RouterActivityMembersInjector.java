package com.ralreza.prototype.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.ui.base.BaseActivityMembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills a RouterActivity: the two BaseActivity fields, then its router.
 */
public final class RouterActivityMembersInjector implements MembersInjector<RouterActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
  private final Provider<Callback> callbackProvider;
  private final Provider<HLRouter> routerProvider;

  public RouterActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<HLRouter> routerProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.callbackProvider = callbackProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(RouterActivity instance) {
    BaseActivityMembersInjector.injectFragmentInjector(instance, fragmentInjectorProvider.get());
    BaseActivityMembersInjector.injectCallback(instance, callbackProvider.get());
    instance.router = routerProvider.get();
  }
}
