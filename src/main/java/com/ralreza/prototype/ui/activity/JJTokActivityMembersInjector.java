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

/**
 * Fills a JJTokActivity from eight providers. The target fields must be visible within the package
 * so the static setters can write them.
 */
public final class JJTokActivityMembersInjector implements MembersInjector<JJTokActivity> {
  /**
   * The first two providers feed BaseActivity fields through BaseActivityMembersInjector; the
   * other six feed JJTokActivity's own fields.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Callback> libraryProvider;

  private final Provider<SharePresenter> widgetProvider;

  private final Provider<FavoritePresenter> uiHelperProvider;

  private final Provider<ConfigStore> baseHelperProvider;

  private final Provider<PreferenceStore> sessionHelperProvider;

  private final Provider<ShareHelper> dataHelperProvider;

  private final Provider<AdLoader> routerProvider;

  public JJTokActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> libraryProvider,
      Provider<SharePresenter> widgetProvider,
      Provider<FavoritePresenter> uiHelperProvider,
      Provider<ConfigStore> baseHelperProvider,
      Provider<PreferenceStore> sessionHelperProvider,
      Provider<ShareHelper> dataHelperProvider,
      Provider<AdLoader> routerProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.libraryProvider = libraryProvider;
    this.widgetProvider = widgetProvider;
    this.uiHelperProvider = uiHelperProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.sessionHelperProvider = sessionHelperProvider;
    this.dataHelperProvider = dataHelperProvider;
    this.routerProvider = routerProvider;
  }

  /**
   * Static factory with the same parameter order as the constructor. All eight provider types
   * differ, so a swapped argument fails to compile rather than misrouting a dependency.
   */
  public static MembersInjector<JJTokActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> libraryProvider,
      Provider<SharePresenter> widgetProvider,
      Provider<FavoritePresenter> uiHelperProvider,
      Provider<ConfigStore> baseHelperProvider,
      Provider<PreferenceStore> sessionHelperProvider,
      Provider<ShareHelper> dataHelperProvider,
      Provider<AdLoader> routerProvider) {
    return new JJTokActivityMembersInjector(
        fragmentInjectorProvider,
        libraryProvider,
        widgetProvider,
        uiHelperProvider,
        baseHelperProvider,
        sessionHelperProvider,
        dataHelperProvider,
        routerProvider);
  }

  @Override
  public void injectMembers(JJTokActivity instance) {
    injectFields(instance);
  }

  /**
   * Base-class fields are set before subclass fields. Each provider's get is called once per
   * injection, so an unscoped binding gives every activity instance its own object.
   */
  public void injectFields(JJTokActivity instance) {
    BaseActivityMembersInjector.injectFragmentInjector(
        instance, fragmentInjectorProvider.get());
    BaseActivityMembersInjector.injectCallback(
        instance, libraryProvider.get());
    injectWidget(instance, widgetProvider.get());
    injectUiHelper(instance, uiHelperProvider.get());
    injectBaseHelper(instance, baseHelperProvider.get());
    injectSessionHelper(instance, sessionHelperProvider.get());
    injectDataHelper(instance, dataHelperProvider.get());
    injectRouter(instance, routerProvider.get());
  }

  /**
   * The setters are static, so a single field can be set without building the injector.
   */
  public static void injectWidget(JJTokActivity instance, SharePresenter widget) {
    instance.sharePresenter = widget;
  }

  public static void injectUiHelper(JJTokActivity instance, FavoritePresenter uiHelper) {
    instance.favoritePresenter = uiHelper;
  }

  /**
   * Setter names don't match the fields they write: injectBaseHelper writes shareTagHandler,
   * injectSessionHelper writes loginChecker, and injectRouter writes eventDispatcher.
   */
  public static void injectBaseHelper(JJTokActivity instance, ConfigStore baseHelper) {
    instance.shareTagHandler = baseHelper;
  }

  public static void injectSessionHelper(JJTokActivity instance, PreferenceStore sessionHelper) {
    instance.loginChecker = sessionHelper;
  }

  public static void injectDataHelper(JJTokActivity instance, ShareHelper dataHelper) {
    instance.shareHelper = dataHelper;
  }

  public static void injectRouter(JJTokActivity instance, AdLoader router) {
    instance.eventDispatcher = router;
  }
}
