package com.ralreza.prototype.ui.fragment;

import com.ralreza.library.base.YHandler;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.net.NetModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of MobileLoginFragment.
 */
public final class MobileLoginFragmentMembersInjector implements MembersInjector<MobileLoginFragment> {
  private final Provider<NetModel> netModelProvider;
  private final Provider<ConfigStore> configStoreProvider;
  private final Provider<AdLoader> adLoaderProvider;
  private final Provider<YHandler> handlerProvider;

  public MobileLoginFragmentMembersInjector(
      Provider<NetModel> netModelProvider,
      Provider<ConfigStore> configStoreProvider,
      Provider<AdLoader> adLoaderProvider,
      Provider<YHandler> handlerProvider) {
    this.netModelProvider = netModelProvider;
    this.configStoreProvider = configStoreProvider;
    this.adLoaderProvider = adLoaderProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public void injectMembers(MobileLoginFragment instance) {
    instance.netModel = netModelProvider.get();
    instance.configStore = configStoreProvider.get();
    instance.adLoader = adLoaderProvider.get();
    instance.handler = handlerProvider.get();
  }
}
