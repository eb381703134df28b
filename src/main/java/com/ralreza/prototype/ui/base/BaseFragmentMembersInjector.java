package com.ralreza.prototype.ui.base;

import com.ralreza.library.util.ResourceLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.ui.presenter.CommonPresenter;

/**
 * Writes the BaseFragment fields; the subclasses' injectors call these first.
 */
public final class BaseFragmentMembersInjector {
  private BaseFragmentMembersInjector() {
  }

  public static void injectCommonPresenter(BaseFragment instance, CommonPresenter commonPresenter) {
    instance.mCommonPresenter = commonPresenter;
  }

  public static void injectRouter(BaseFragment instance, HLRouter router) {
    instance.mRouter = router;
  }

  public static void injectPreferenceStore(BaseFragment instance, PreferenceStore preferenceStore) {
    instance.mPreferenceStore = preferenceStore;
  }

  public static void injectConfigStore(BaseFragment instance, ConfigStore configStore) {
    instance.mConfigStore = configStore;
  }

  public static void injectResourceLoader(BaseFragment instance, ResourceLoader resourceLoader) {
    instance.mResourceLoader = resourceLoader;
  }

  public static void injectShareHelper(BaseFragment instance, ShareHelper shareHelper) {
    instance.mShareHelper = shareHelper;
  }
}
