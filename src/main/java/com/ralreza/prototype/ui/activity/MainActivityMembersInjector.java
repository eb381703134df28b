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

  private final Provider<Callback> libraryProvider;

  private final Provider<PreferenceStore> sessionProvider;

  private final Provider<AdLoader> routerProvider;

  private final Provider<NetModel> dataProvider;

  private final Provider<ConfigStore> baseProvider;

  private final Provider<HLRouter> userProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<HealthMonitor> healthProvider;

  private final Provider<YHandler> fragmentProvider;

  private final Provider<AdapterPresenter> adapterProvider;

  private final Provider<UpdateChecker> statsProvider;

  private final Provider<ScheduleManager> loaderProvider;

  /**
   * Providers are only stored here, and nothing is resolved until injectMembers runs.
   */
  public MainActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> libraryProvider,
      Provider<PreferenceStore> sessionProvider,
      Provider<AdLoader> routerProvider,
      Provider<NetModel> dataProvider,
      Provider<ConfigStore> baseProvider,
      Provider<HLRouter> userProvider,
      Provider<Navigator> navigatorProvider,
      Provider<HealthMonitor> healthProvider,
      Provider<YHandler> fragmentProvider,
      Provider<AdapterPresenter> adapterProvider,
      Provider<UpdateChecker> statsProvider,
      Provider<ScheduleManager> loaderProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.libraryProvider = libraryProvider;
    this.sessionProvider = sessionProvider;
    this.routerProvider = routerProvider;
    this.dataProvider = dataProvider;
    this.baseProvider = baseProvider;
    this.userProvider = userProvider;
    this.navigatorProvider = navigatorProvider;
    this.healthProvider = healthProvider;
    this.fragmentProvider = fragmentProvider;
    this.adapterProvider = adapterProvider;
    this.statsProvider = statsProvider;
    this.loaderProvider = loaderProvider;
  }

  /**
   * The parameter order matches the constructor. All thirteen provider types differ, so a swapped
   * argument fails to compile instead of injecting the wrong object.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<Callback> libraryProvider,
      Provider<PreferenceStore> sessionProvider,
      Provider<AdLoader> routerProvider,
      Provider<NetModel> dataProvider,
      Provider<ConfigStore> baseProvider,
      Provider<HLRouter> userProvider,
      Provider<Navigator> navigatorProvider,
      Provider<HealthMonitor> healthProvider,
      Provider<YHandler> fragmentProvider,
      Provider<AdapterPresenter> adapterProvider,
      Provider<UpdateChecker> statsProvider,
      Provider<ScheduleManager> loaderProvider) {
    return new MainActivityMembersInjector(
        fragmentInjectorProvider,
        libraryProvider,
        sessionProvider,
        routerProvider,
        dataProvider,
        baseProvider,
        userProvider,
        navigatorProvider,
        healthProvider,
        fragmentProvider,
        adapterProvider,
        statsProvider,
        loaderProvider);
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
        instance, libraryProvider.get());
    // The provider and setter names do not match the fields they fill. sessionProvider fills
    // preferenceStore, dataProvider fills netModel, baseProvider fills configStore, and
    // loaderProvider fills scheduleManager.
    injectSession(instance, sessionProvider.get());
    // injectRouter takes the AdLoader and writes adLoader; the HLRouter arrives through
    // injectUserHelper into the router field.
    injectRouter(instance, routerProvider.get());
    injectDataHelper(instance, dataProvider.get());
    injectBaseHelper(instance, baseProvider.get());
    injectUserHelper(instance, userProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectHealth(instance, healthProvider.get());
    injectFragmentPresenter(instance, fragmentProvider.get());
    injectAdapterPresenter(instance, adapterProvider.get());
    // statsProvider supplies the UpdateChecker, which lands in updateChecker.
    injectStats(instance, statsProvider.get());
    injectLoader(instance, loaderProvider.get());
  }

  /**
   * Injects the given {@link PreferenceStore} instance.
   *
   * @param preferenceStore the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectSession(MainActivity instance, PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  /**
   * Injects the given {@link AdLoader} instance.
   *
   * @param adLoader the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectRouter(MainActivity instance, AdLoader adLoader) {
    instance.adLoader = adLoader;
  }

  /**
   * Injects the given {@link NetModel} instance.
   *
   * @param netModel the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectDataHelper(MainActivity instance, NetModel netModel) {
    instance.netModel = netModel;
  }

  /**
   * Injects the given {@link ConfigStore} instance.
   *
   * @param configStore the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectBaseHelper(MainActivity instance, ConfigStore configStore) {
    instance.configStore = configStore;
  }

  /**
   * Injects the given {@link HLRouter} instance.
   *
   * @param router the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectUserHelper(MainActivity instance, HLRouter router) {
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
  public static void injectHealth(MainActivity instance, HealthMonitor healthMonitor) {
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
  public static void injectStats(MainActivity instance, UpdateChecker updateChecker) {
    instance.updateChecker = updateChecker;
  }

  /**
   * Injects the given {@link ScheduleManager} instance.
   *
   * @param scheduleManager the value
   * @param instance MainActivity instance we need to inject
   */
  public static void injectLoader(MainActivity instance, ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }
}
