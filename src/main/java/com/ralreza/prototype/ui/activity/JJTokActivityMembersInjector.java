/*
 * Fills the dependency fields of a JJTokActivity for Dagger. It keeps one Provider per dependency,
 * and injectMembers asks each provider for a value and writes it into the activity. The fragment
 * injector and the callback are set first, through BaseActivityMembersInjector. The six
 * activity-level fields are set next, through the static setters below. Each setter takes a value
 * that has already been obtained, so it can also set one field on its own without a provider.
 */
package com.ralreza.prototype.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.ui.base.BaseActivityMembersInjector;
import com.ralreza.prototype.ui.presenter.FavoritePresenter;
import com.ralreza.prototype.ui.presenter.SharePresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class JJTokActivityMembersInjector implements MembersInjector<JJTokActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Callback> callbackProvider;

  private final Provider<SharePresenter> sharePresenterProvider;

  private final Provider<FavoritePresenter> favoritePresenterProvider;

  /**
   * Each provider is paired by name with the activity field it fills, so shareTagHandler receives
   * a ConfigStore, loginChecker a PreferenceStore and eventDispatcher an AdLoader; the declared
   * type, not the name, decides what is bound.
   */
  private final Provider<ConfigStore> shareTagHandlerProvider;

  private final Provider<PreferenceStore> loginCheckerProvider;

  private final Provider<ShareHelper> shareHelperProvider;

  private final Provider<AdLoader> eventDispatcherProvider;

  /**
   * The providers are only stored here. None of them is called until injectFields runs, so
   * building the injector creates no dependency.
   */
  public JJTokActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<SharePresenter> sharePresenterProvider,
      Provider<FavoritePresenter> favoritePresenterProvider,
      Provider<ConfigStore> shareTagHandlerProvider,
      Provider<PreferenceStore> loginCheckerProvider,
      Provider<ShareHelper> shareHelperProvider,
      Provider<AdLoader> eventDispatcherProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.callbackProvider = callbackProvider;
    this.sharePresenterProvider = sharePresenterProvider;
    this.favoritePresenterProvider = favoritePresenterProvider;
    this.shareTagHandlerProvider = shareTagHandlerProvider;
    this.loginCheckerProvider = loginCheckerProvider;
    this.shareHelperProvider = shareHelperProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
  }

  /**
   * Static factory that takes the same parameters in the same order as the constructor and returns
   * the new injector typed as a MembersInjector.
   */
  public static MembersInjector<JJTokActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<SharePresenter> sharePresenterProvider,
      Provider<FavoritePresenter> favoritePresenterProvider,
      Provider<ConfigStore> shareTagHandlerProvider,
      Provider<PreferenceStore> loginCheckerProvider,
      Provider<ShareHelper> shareHelperProvider,
      Provider<AdLoader> eventDispatcherProvider) {
    return new JJTokActivityMembersInjector(
        fragmentInjectorProvider,
        callbackProvider,
        sharePresenterProvider,
        favoritePresenterProvider,
        shareTagHandlerProvider,
        loginCheckerProvider,
        shareHelperProvider,
        eventDispatcherProvider);
  }

  @Override
  public void injectMembers(JJTokActivity instance) {
    // Forwards to injectFields, so both entry points set the same fields in the same order.
    injectFields(instance);
  }

  /**
   * Calls get() on each of the eight providers once per call, so each injected activity receives
   * whatever its providers return at that moment.
   */
  public void injectFields(JJTokActivity instance) {
    // The base-class fields go first, through the helper that other activity injectors also use,
    // so the fragment injector and callback are in place before the activity's own fields.
    BaseActivityMembersInjector.injectFragmentInjector(
        instance, fragmentInjectorProvider.get());
    BaseActivityMembersInjector.injectCallback(
        instance, callbackProvider.get());
    injectSharePresenter(instance, sharePresenterProvider.get());
    injectFavoritePresenter(instance, favoritePresenterProvider.get());
    injectShareTagHandler(instance, shareTagHandlerProvider.get());
    injectLoginChecker(instance, loginCheckerProvider.get());
    injectShareHelper(instance, shareHelperProvider.get());
    injectEventDispatcher(instance, eventDispatcherProvider.get());
  }

  /**
   * Assigns the field directly, so the field in JJTokActivity must be visible from this package.
   */
  public static void injectSharePresenter(JJTokActivity instance, SharePresenter sharePresenter) {
    instance.sharePresenter = sharePresenter;
  }

  public static void injectFavoritePresenter(JJTokActivity instance, FavoritePresenter favoritePresenter) {
    instance.favoritePresenter = favoritePresenter;
  }

  public static void injectShareTagHandler(JJTokActivity instance, ConfigStore shareTagHandler) {
    instance.shareTagHandler = shareTagHandler;
  }

  public static void injectLoginChecker(JJTokActivity instance, PreferenceStore loginChecker) {
    instance.loginChecker = loginChecker;
  }

  public static void injectShareHelper(JJTokActivity instance, ShareHelper shareHelper) {
    instance.shareHelper = shareHelper;
  }

  public static void injectEventDispatcher(JJTokActivity instance, AdLoader eventDispatcher) {
    instance.eventDispatcher = eventDispatcher;
  }
}
