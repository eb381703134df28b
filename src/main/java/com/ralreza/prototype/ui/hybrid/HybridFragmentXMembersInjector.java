package com.ralreza.prototype.ui.hybrid;

import com.ralreza.library.storage.SharedPres;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.base.BaseFragmentMembersInjector;
import com.ralreza.prototype.ui.presenter.SharePresenter;

/**
 * Writes the HybridFragmentX fields; the injectors of its subclasses call it first.
 */
public final class HybridFragmentXMembersInjector {
  private HybridFragmentXMembersInjector() {
  }

  public static void injectHybridMembers(HybridFragmentX instance, ConfigStore cache, HLRouter router, AdLoader eventBus,
      SharePresenter sharePresenter, NetModel netModel, ShareHelper shareHelper, SharedPres sharedPres) {
    BaseFragmentMembersInjector.injectShareHelper(instance, shareHelper);
    instance.mHLCache = cache;
    instance.mHLRouter = router;
    instance.mEventBus = eventBus;
    instance.mSharePresenter = sharePresenter;
    instance.mNetModel = netModel;
    instance.mSharedPres = sharedPres;
  }
}
