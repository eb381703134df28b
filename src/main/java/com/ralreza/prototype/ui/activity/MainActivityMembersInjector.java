package com.ralreza.prototype.ui.activity;

import android.support.v4.app.Fragment;

import com.ralreza.library.base.Callback;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.HealthMonitor;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.common.UpdateChecker;
import com.ralreza.prototype.navigation.Navigator;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.scheduler.ScheduleManager;
import com.ralreza.prototype.ui.base.BaseActivityMembersInjector;
import com.ralreza.prototype.ui.presenter.AdapterPresenter;
import com.ralreza.library.base.YHandler;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills a MainActivity from thirteen providers: two go into BaseActivity fields and eleven into
 * MainActivity's own fields, which must be visible within the package.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private final Provider<Callback> callbackProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<AdLoader> adLoaderProvider;

  private final Provider<NetModel> netModelProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<HLRouter> routerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<YHandler> fragmentPresenterProvider;

  private final Provider<AdapterPresenter> adapterPresenterProvider;

  private final Provider<UpdateChecker> updateCheckerProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  /**
   * Providers are only stored here, and nothing is resolved until injectMembers runs.
   */
  public MainActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AdLoader> adLoaderProvider,
      Provider<NetModel> netModelProvider,
      Provider<ConfigStore> configStoreProvider,
      Provider<HLRouter> routerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<YHandler> fragmentPresenterProvider,
      Provider<AdapterPresenter> adapterPresenterProvider,
      Provider<UpdateChecker> updateCheckerProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.callbackProvider = callbackProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.adLoaderProvider = adLoaderProvider;
    this.netModelProvider = netModelProvider;
    this.configStoreProvider = configStoreProvider;
    this.routerProvider = routerProvider;
    this.navigatorProvider = navigatorProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.fragmentPresenterProvider = fragmentPresenterProvider;
    this.adapterPresenterProvider = adapterPresenterProvider;
    this.updateCheckerProvider = updateCheckerProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  /**
   * The parameter order matches the constructor. All thirteen provider types differ, so a swapped
   * argument fails to compile instead of injecting the wrong object.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> callbackProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<AdLoader> adLoaderProvider,
      Provider<NetModel> netModelProvider,
      Provider<ConfigStore> configStoreProvider,
      Provider<HLRouter> routerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<YHandler> fragmentPresenterProvider,
      Provider<AdapterPresenter> adapterPresenterProvider,
      Provider<UpdateChecker> updateCheckerProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    return new MainActivityMembersInjector(
        fragmentInjectorProvider,
        callbackProvider,
        preferenceStoreProvider,
        adLoaderProvider,
        netModelProvider,
        configStoreProvider,
        routerProvider,
        navigatorProvider,
        healthMonitorProvider,
        fragmentPresenterProvider,
        adapterPresenterProvider,
        updateCheckerProvider,
        scheduleManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectMainMembers(instance);
  }

  /**
   * Base-class fields come first, then subclass fields in parameter order. get is called once per
   * provider on each injection, so unscoped bindings give each activity instance fresh objects.
   */
  public void injectMainMembers(MainActivity instance) {
    BaseActivityMembersInjector.injectFragmentInjector(
        instance, fragmentInjectorProvider.get());
    BaseActivityMembersInjector.injectCallback(
        instance, callbackProvider.get());
    injectPreferenceStore(instance, preferenceStoreProvider.get());
    injectAdLoader(instance, adLoaderProvider.get());
    injectNetModel(instance, netModelProvider.get());
    injectConfigStore(instance, configStoreProvider.get());
    injectRouter(instance, routerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectFragmentPresenter(instance, fragmentPresenterProvider.get());
    injectAdapterPresenter(instance, adapterPresenterProvider.get());
    injectUpdateChecker(instance, updateCheckerProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
  }

  /**
   * Injects the given {@link PreferenceStore} instance.
   *
   * @param preferenceStore the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectPreferenceStore(MainActivity instance, PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  /**
   * Injects the given {@link AdLoader} instance.
   *
   * @param adLoader the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectAdLoader(MainActivity instance, AdLoader adLoader) {
    instance.adLoader = adLoader;
  }

  /**
   * Injects the given {@link NetModel} instance.
   *
   * @param netModel the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectNetModel(MainActivity instance, NetModel netModel) {
    instance.netModel = netModel;
  }

  /**
   * Injects the given {@link ConfigStore} instance.
   *
   * @param configStore the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectConfigStore(MainActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  /**
   * Injects the given {@link HLRouter} instance.
   *
   * @param router the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectRouter(MainActivity instance, HLRouter router) {
    instance.router = router;
  }

  /**
   * Injects the given {@link Navigator} instance.
   *
   * @param navigator the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectNavigator(MainActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Injects the given {@link HealthMonitor} instance.
   *
   * @param healthMonitor the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectHealthMonitor(MainActivity instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  /**
   * Injects the given {@link YHandler} instance.
   *
   * @param fragmentPresenter the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectFragmentPresenter(MainActivity instance, YHandler fragmentPresenter) {
    instance.fragmentPresenter = fragmentPresenter;
  }

  /**
   * Injects the given {@link AdapterPresenter} instance.
   *
   * @param adapterPresenter the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectAdapterPresenter(MainActivity instance, AdapterPresenter adapterPresenter) {
    instance.adapterPresenter = adapterPresenter;
  }

  /**
   * Injects the given {@link UpdateChecker} instance.
   *
   * @param updateChecker the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectUpdateChecker(MainActivity instance, UpdateChecker updateChecker) {
    instance.updateChecker = updateChecker;
  }

  /**
   * Injects the given {@link ScheduleManager} instance.
   *
   * @param scheduleManager the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectScheduleManager(MainActivity instance, ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }
}
