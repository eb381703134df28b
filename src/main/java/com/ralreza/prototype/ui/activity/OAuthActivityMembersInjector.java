/*
 * Fills the injected fields of an OAuthActivity. It keeps one Provider for each of the base
 * fragment injector, the base callback and the three activity fields, and injectMembers reads each
 * provider once and assigns the results. The base fields are set through
 * BaseActivityMembersInjector before the activity's own fields. The static setters each assign a
 * single value that has already been obtained, and they can be used alone.
 */
package com.ralreza.prototype.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.ui.base.BaseActivityMembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class OAuthActivityMembersInjector implements MembersInjector<OAuthActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Callback> callbackProvider;

  /**
   * Each provider feeds the activity field with the matching name: loginManager gets an HLRouter,
   * busRegistrar an AdLoader and sessionHelper a ConfigStore.
   */
  private final Provider<HLRouter> loginManagerProvider;

  private final Provider<AdLoader> busRegistrarProvider;

  private final Provider<ConfigStore> sessionHelperProvider;

  /**
   * The providers are only stored here; no dependency is requested until injection runs.
   */
  public OAuthActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<HLRouter> loginManagerProvider,
      Provider<AdLoader> busRegistrarProvider,
      Provider<ConfigStore> sessionHelperProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.callbackProvider = callbackProvider;
    this.loginManagerProvider = loginManagerProvider;
    this.busRegistrarProvider = busRegistrarProvider;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  public static MembersInjector<OAuthActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<HLRouter> loginManagerProvider,
      Provider<AdLoader> busRegistrarProvider,
      Provider<ConfigStore> sessionHelperProvider) {
    return new OAuthActivityMembersInjector(
        fragmentInjectorProvider,
        callbackProvider,
        loginManagerProvider,
        busRegistrarProvider,
        sessionHelperProvider);
  }

  @Override
  public void injectMembers(OAuthActivity instance) {
    // The override forwards to injectOAuthMembers, so both paths set the fields in the same order.
    injectOAuthMembers(instance);
  }

  /**
   * Every call asks each provider for a value, so injecting two activities asks every provider
   * twice.
   */
  public void injectOAuthMembers(OAuthActivity instance) {
    BaseActivityMembersInjector.injectFragmentInjector(
        instance, fragmentInjectorProvider.get());
    BaseActivityMembersInjector.injectCallback(
        instance, callbackProvider.get());
    injectLoginManager(instance, loginManagerProvider.get());
    injectBusRegistrar(instance, busRegistrarProvider.get());
    injectSessionHelper(instance, sessionHelperProvider.get());
  }

  /**
   * Assigns the field directly, so the target field in OAuthActivity must be visible from this
   * package.
   */
  public static void injectLoginManager(OAuthActivity instance, HLRouter loginManager) {
    instance.loginManager = loginManager;
  }

  public static void injectBusRegistrar(OAuthActivity instance, AdLoader busRegistrar) {
    instance.busRegistrar = busRegistrar;
  }

  public static void injectSessionHelper(OAuthActivity instance, ConfigStore sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }
}
