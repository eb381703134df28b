package com.ralreza.prototype.ui.fragment;

import com.ralreza.library.base.YHandler;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.net.NetModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a SplashFragment's six injected fields.
 */
public final class SplashFragmentMembersInjector implements MembersInjector<SplashFragment> {
  private final Provider<YHandler> splashPresenterProvider;
  private final Provider<PreferenceStore> prefsProvider;
  private final Provider<ConfigStore> configManagerProvider;
  private final Provider<NetModel> httpClientProvider;
  private final Provider<HLRouter> navigatorProvider;
  private final Provider<AdLoader> adLoaderProvider;

  public SplashFragmentMembersInjector(
      Provider<YHandler> splashPresenterProvider,
      Provider<PreferenceStore> prefsProvider,
      Provider<ConfigStore> configManagerProvider,
      Provider<NetModel> httpClientProvider,
      Provider<HLRouter> navigatorProvider,
      Provider<AdLoader> adLoaderProvider) {
    this.splashPresenterProvider = splashPresenterProvider;
    this.prefsProvider = prefsProvider;
    this.configManagerProvider = configManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.navigatorProvider = navigatorProvider;
    this.adLoaderProvider = adLoaderProvider;
  }

  @Override
  public void injectMembers(SplashFragment instance) {
    instance.splashPresenter = splashPresenterProvider.get();
    instance.prefs = prefsProvider.get();
    instance.configManager = configManagerProvider.get();
    instance.httpClient = httpClientProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.adLoader = adLoaderProvider.get();
  }
}
