package com.ralreza.prototype.ui.fragment;

import com.ralreza.library.storage.SharedPres;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.common.UpdateChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of SettingFragment.
 */
public final class SettingFragmentMembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<ConfigStore> configStoreProvider;
  private final Provider<HLRouter> routerProvider;
  private final Provider<AdLoader> adLoaderProvider;
  private final Provider<UpdateChecker> updateCheckerProvider;
  private final Provider<SharedPres> sharedPresProvider;

  public SettingFragmentMembersInjector(
      Provider<ConfigStore> configStoreProvider,
      Provider<HLRouter> routerProvider,
      Provider<AdLoader> adLoaderProvider,
      Provider<UpdateChecker> updateCheckerProvider,
      Provider<SharedPres> sharedPresProvider) {
    this.configStoreProvider = configStoreProvider;
    this.routerProvider = routerProvider;
    this.adLoaderProvider = adLoaderProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.sharedPresProvider = sharedPresProvider;
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    instance.configStore = configStoreProvider.get();
    instance.router = routerProvider.get();
    instance.adLoader = adLoaderProvider.get();
    instance.updateChecker = updateCheckerProvider.get();
    instance.sharedPres = sharedPresProvider.get();
  }
}
