package com.ralreza.prototype.ui.fragment.mine;

import com.ralreza.library.storage.SharedPres;
import com.ralreza.library.util.ResourceLoader;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.base.PreferenceStore;
import com.ralreza.prototype.common.ShareHelper;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.base.BaseFragmentMembersInjector;
import com.ralreza.prototype.ui.presenter.CommonPresenter;
import com.ralreza.prototype.ui.presenter.MinePresenter;
import com.ralreza.prototype.ui.presenter.SharePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragmentMembersInjector
        implements MembersInjector<MineFragment> {
    private final Provider<CommonPresenter> presenterProvider;
    private final Provider<HLRouter> navigatorProvider;
    private final Provider<PreferenceStore> configProvider;
    private final Provider<ConfigStore> userStoreProvider;
    private final Provider<ResourceLoader> loaderProvider;
    private final Provider<ShareHelper> statisticsProvider;
    private final Provider<MinePresenter> shareHelperProvider;

    private final Provider<AdLoader> dataLoaderProvider;
    private final Provider<SharedPres> imageLoaderProvider;
    private final Provider<SharePresenter> payHelperProvider;
    private final Provider<NetModel> eventBusProvider;

    public MineFragmentMembersInjector(
            Provider<CommonPresenter> presenterProvider,
            Provider<HLRouter> navigatorProvider,
            Provider<PreferenceStore> configProvider,
            Provider<ConfigStore> userStoreProvider,
            Provider<ResourceLoader> loaderProvider,
            Provider<ShareHelper> statisticsProvider,
            Provider<MinePresenter> shareHelperProvider,
            Provider<AdLoader> dataLoaderProvider,
            Provider<SharedPres> imageLoaderProvider,
            Provider<SharePresenter> payHelperProvider,
            Provider<NetModel> eventBusProvider) {
        this.presenterProvider = presenterProvider;
        this.navigatorProvider = navigatorProvider;
        this.configProvider = configProvider;
        this.userStoreProvider = userStoreProvider;
        this.loaderProvider = loaderProvider;
        this.statisticsProvider = statisticsProvider;
        this.shareHelperProvider = shareHelperProvider;
        this.dataLoaderProvider = dataLoaderProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.payHelperProvider = payHelperProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<MineFragment> create(
            Provider<CommonPresenter> presenterProvider,
            Provider<HLRouter> navigatorProvider,
            Provider<PreferenceStore> configProvider,
            Provider<ConfigStore> userStoreProvider,
            Provider<ResourceLoader> loaderProvider,
            Provider<ShareHelper> statisticsProvider,
            Provider<MinePresenter> shareHelperProvider,
            Provider<AdLoader> dataLoaderProvider,
            Provider<SharedPres> imageLoaderProvider,
            Provider<SharePresenter> payHelperProvider,
            Provider<NetModel> eventBusProvider) {
        return new MineFragmentMembersInjector(
                presenterProvider,
                navigatorProvider,
                configProvider,
                userStoreProvider,
                loaderProvider,
                statisticsProvider,
                shareHelperProvider,
                dataLoaderProvider,
                imageLoaderProvider,
                payHelperProvider,
                eventBusProvider);
    }

    @Override
    public void injectMembers(MineFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(MineFragment instance) {
        BaseFragmentMembersInjector.injectCommonPresenter(instance, presenterProvider.get());
        BaseFragmentMembersInjector.injectRouter(instance, navigatorProvider.get());
        BaseFragmentMembersInjector.injectPreferenceStore(instance, configProvider.get());
        BaseFragmentMembersInjector.injectConfigStore(instance, userStoreProvider.get());
        BaseFragmentMembersInjector.injectResourceLoader(instance, loaderProvider.get());
        BaseFragmentMembersInjector.injectShareHelper(instance, statisticsProvider.get());

        injectImageLoader(instance, userStoreProvider.get());
        injectNavigator(instance, navigatorProvider.get());
        injectShareHelper(instance, shareHelperProvider.get());
        injectLoader(instance, dataLoaderProvider.get());
        injectConfig(instance, configProvider.get());
        injectPreferences(instance, imageLoaderProvider.get());
        injectPayHelper(instance, payHelperProvider.get());
        injectHttpClient(instance, eventBusProvider.get());
    }

    public static void injectImageLoader(MineFragment instance,
                                          ConfigStore userRepository) {
        instance.userRepository = userRepository;
    }

    public static void injectNavigator(MineFragment instance,
                                        HLRouter router) {
        instance.router = router;
    }

    public static void injectShareHelper(MineFragment instance,
                                               MinePresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectLoader(MineFragment instance,
                                         AdLoader eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectConfig(
            MineFragment instance, PreferenceStore genderStore) {
        instance.genderStore = genderStore;
    }


    public static void injectPreferences(
            MineFragment instance, SharedPres preferences) {
        instance.preferences = preferences;
    }


    public static void injectPayHelper(MineFragment instance,
                                        SharePresenter shareManager) {
        instance.shareManager = shareManager;
    }


    public static void injectHttpClient(MineFragment instance,
                                         NetModel httpClient) {
        instance.httpClient = httpClient;
    }
}
