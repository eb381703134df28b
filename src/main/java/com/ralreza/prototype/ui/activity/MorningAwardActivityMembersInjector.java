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

  private final Provider<Callback> callbackProvider;

  private final Provider<AwardLoader> awardLoaderProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<HLRouter> routerProvider;

  private final Provider<SharePresenter> sharePresenterProvider;

  private final Provider<ShareHelper> shareHelperProvider;

  /**
   * Providers are only stored here, and nothing is resolved until injectMembers runs.
   */
  public MorningAwardActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<AwardLoader> awardLoaderProvider,
      Provider<ConfigStore> configStoreProvider,
      Provider<HLRouter> routerProvider,
      Provider<SharePresenter> sharePresenterProvider,
      Provider<ShareHelper> shareHelperProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.callbackProvider = callbackProvider;
    this.awardLoaderProvider = awardLoaderProvider;
    this.configStoreProvider = configStoreProvider;
    this.routerProvider = routerProvider;
    this.sharePresenterProvider = sharePresenterProvider;
    this.shareHelperProvider = shareHelperProvider;
  }

  /**
   * The parameter order matches the constructor. All seven provider types differ, so a swapped
   * argument fails to compile.
   */
  public static MembersInjector<MorningAwardActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<AwardLoader> awardLoaderProvider,
      Provider<ConfigStore> configStoreProvider,
      Provider<HLRouter> routerProvider,
      Provider<SharePresenter> sharePresenterProvider,
      Provider<ShareHelper> shareHelperProvider) {
    return new MorningAwardActivityMembersInjector(
        fragmentInjectorProvider,
        callbackProvider,
        awardLoaderProvider,
        configStoreProvider,
        routerProvider,
        sharePresenterProvider,
        shareHelperProvider);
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
        instance, callbackProvider.get());
    injectAwardLoader(instance, awardLoaderProvider.get());
    injectConfigStore(instance, configStoreProvider.get());
    injectRouter(instance, routerProvider.get());
    injectSharePresenter(instance, sharePresenterProvider.get());
    injectShareHelper(instance, shareHelperProvider.get());
  }

  /**
   * Injects the given {@link AwardLoader} instance.
   *
   * @param awardLoader the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectAwardLoader(MorningAwardActivity instance, AwardLoader awardLoader) {
    instance.awardLoader = awardLoader;
  }

  /**
   * Injects the given {@link ConfigStore} instance.
   *
   * @param configStore the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectConfigStore(MorningAwardActivity instance, ConfigStore configStore) {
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
  public static void injectSharePresenter(MorningAwardActivity instance, SharePresenter sharePresenter) {
    instance.sharePresenter = sharePresenter;
  }

  /**
   * Injects the given {@link ShareHelper} instance.
   *
   * @param shareHelper the value
   * @param instance MorningAwardActivity instance we need to inject
   */
  public static void injectShareHelper(MorningAwardActivity instance, ShareHelper shareHelper) {
    instance.shareHelper = shareHelper;
  }
}
