package com.ralreza.prototype.ui.base;

import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;

import dagger.android.DispatchingAndroidInjector;

/**
 * Writes the two BaseActivity fields; the subclasses' injectors call these first.
 */
public final class BaseActivityMembersInjector {
  private BaseActivityMembersInjector() {
  }

  public static void injectFragmentInjector(BaseActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }

  public static void injectCallback(BaseActivity instance, Callback callback) {
    instance.callback = callback;
  }
}
