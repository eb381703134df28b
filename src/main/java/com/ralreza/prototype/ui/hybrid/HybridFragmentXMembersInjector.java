package com.ralreza.prototype.ui.hybrid;

import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;

/**
 * Writes the HybridFragmentX fields; the injectors of its subclasses call it first.
 */
public final class HybridFragmentXMembersInjector {
  private HybridFragmentXMembersInjector() {
  }

  public static void injectHybridMembers(HybridFragmentX instance, ConfigStore cache, HLRouter router) {
    instance.mHLCache = cache;
    instance.mHLRouter = router;
  }
}
