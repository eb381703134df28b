package com.ralreza.prototype.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.net.award.AwardLoader;
import com.ralreza.prototype.ui.base.BaseActivityMembersInjector;
import com.ralreza.prototype.ui.presenter.SharePresenter;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills a MorningAwardActivity from seven providers: two go into BaseActivity fields and five into
 * the activity's own fields, which must be visible within the package.
 */
public final class MorningAwardActivityMembersInjector implements MembersInjector<MorningAwardActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Callback> libraryProvider;

  private final Provider<AwardLoader> awardProvider;

  private final Provider<ConfigStore> baseHelperProvider;

  private final Provider<HLRouter> routerProvider;

  private final Provider<SharePresenter> widgetProvider;

  private final Provider<ShareHelper> dataHelperProvider;

  /**
   * Providers are only stored here, and nothing is resolved until injectMembers runs.
   */
  public MorningAwardActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> libraryProvider,
      Provider<AwardLoader> awardProvider,
      Provider<ConfigStore> baseHelperProvider,
      Provider<HLRouter> routerProvider,
      Provider<SharePresenter> widgetProvider,
      Provider<ShareHelper> dataHelperProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.libraryProvider = libraryProvider;
    this.awardProvider = awardProvider;
    this.baseHelperProvider = baseHelperProvider;
    this.routerProvider = routerProvider;
    this.widgetProvider = widgetProvider;
    this.dataHelperProvider = dataHelperProvider;
  }

  /**
   * The parameter order matches the constructor. All seven provider types differ, so a swapped
   * argument fails to compile.
   */
  public static MembersInjector<MorningAwardActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> libraryProvider,
      Provider<AwardLoader> awardProvider,
      Provider<ConfigStore> baseHelperProvider,
      Provider<HLRouter> routerProvider,
      Provider<SharePresenter> widgetProvider,
      Provider<ShareHelper> dataHelperProvider) {
    return new MorningAwardActivityMembersInjector(
        fragmentInjectorProvider,
        libraryProvider,
        awardProvider,
        baseHelperProvider,
        routerProvider,
        widgetProvider,
        dataHelperProvider);
  }

  @Override
  public void injectMembers(MorningAwardActivity instance) {
    injectMorningAwardMembers(instance);
  }

  /**
   * Base-class fields are set first, then subclass fields. Each get runs once per injection.
   */
  public void injectMorningAwardMembers(MorningAwardActivity instance) {
    BaseActivityMembersInjector.injectFragmentInjector(
        instance, fragmentInjectorProvider.get());
    BaseActivityMembersInjector.injectCallback(
        instance, libraryProvider.get());
    injectAward(instance, awardProvider.get());
    injectBaseHelper(instance, baseHelperProvider.get());
    // Here injectRouter takes an HLRouter, unlike MainActivityMembersInjector, where the same
    // setter name takes an AdLoader.
    injectRouter(instance, routerProvider.get());
    // injectWidget writes sharePresenter and injectDataHelper writes shareHelper; the names don't
    // follow the field types.
    injectWidget(instance, widgetProvider.get());
    injectDataHelper(instance, dataHelperProvider.get());
  }

  /**
   * Injects the given {@link AwardLoader} instance.
   *
   * @param awardLoader the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectAward(MorningAwardActivity instance, AwardLoader awardLoader) {
    instance.awardLoader = awardLoader;
  }

  /**
   * Injects the given {@link ConfigStore} instance.
   *
   * @param configStore the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectBaseHelper(MorningAwardActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  /**
   * Injects the given {@link HLRouter} instance.
   *
   * @param router the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectRouter(MorningAwardActivity instance, HLRouter router) {
    instance.router = router;
  }

  /**
   * Injects the given {@link SharePresenter} instance.
   *
   * @param sharePresenter the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectWidget(MorningAwardActivity instance, SharePresenter sharePresenter) {
    instance.sharePresenter = sharePresenter;
  }

  /**
   * Injects the given {@link ShareHelper} instance.
   *
   * @param shareHelper the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectDataHelper(MorningAwardActivity instance, ShareHelper shareHelper) {
    instance.shareHelper = shareHelper;
  }
}
