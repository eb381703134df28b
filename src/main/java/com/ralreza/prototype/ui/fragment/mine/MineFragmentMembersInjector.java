/*
 * Dagger members injector that fills MineFragment's fields from eleven providers. injectFragment
 * first sets the fields shared with the base fragment through BaseFragmentMembersInjector, then
 * sets the fragment's own fields through static helpers that each assign one field. ConfigStore,
 * HLRouter and PreferenceStore providers feed both steps and are each called twice, so whether the
 * base and fragment fields share one instance depends on the provider's scoping.
 */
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
    /**
     * The first six providers feed the base-fragment fields; the rest, plus three reused ones,
     * feed MineFragment's own fields.
     */
    private final Provider<CommonPresenter> commonPresenterProvider;
    private final Provider<HLRouter> routerProvider;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<ConfigStore> configStoreProvider;
    private final Provider<ResourceLoader> resourceLoaderProvider;
    private final Provider<ShareHelper> shareHelperProvider;
    private final Provider<MinePresenter> presenterProvider;

    /**
     * Supplies AdLoader, which injectEventBus stores in the fragment's eventBus field.
     */
    private final Provider<AdLoader> eventBusProvider;
    private final Provider<SharedPres> preferencesProvider;
    private final Provider<SharePresenter> shareManagerProvider;
    private final Provider<NetModel> httpClientProvider;

    /**
     * Argument order must match create, which forwards its parameters positionally.
     */
    public MineFragmentMembersInjector(
            Provider<CommonPresenter> commonPresenterProvider,
            Provider<HLRouter> routerProvider,
            Provider<PreferenceStore> preferenceStoreProvider,
            Provider<ConfigStore> configStoreProvider,
            Provider<ResourceLoader> resourceLoaderProvider,
            Provider<ShareHelper> shareHelperProvider,
            Provider<MinePresenter> presenterProvider,
            Provider<AdLoader> eventBusProvider,
            Provider<SharedPres> preferencesProvider,
            Provider<SharePresenter> shareManagerProvider,
            Provider<NetModel> httpClientProvider) {
        this.commonPresenterProvider = commonPresenterProvider;
        this.routerProvider = routerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.configStoreProvider = configStoreProvider;
        this.resourceLoaderProvider = resourceLoaderProvider;
        this.shareHelperProvider = shareHelperProvider;
        this.presenterProvider = presenterProvider;
        this.eventBusProvider = eventBusProvider;
        this.preferencesProvider = preferencesProvider;
        this.shareManagerProvider = shareManagerProvider;
        this.httpClientProvider = httpClientProvider;
    }

    /**
     * Only stores the providers; nothing is obtained from them until injectMembers calls get().
     */
    public static MembersInjector<MineFragment> create(
            Provider<CommonPresenter> commonPresenterProvider,
            Provider<HLRouter> routerProvider,
            Provider<PreferenceStore> preferenceStoreProvider,
            Provider<ConfigStore> configStoreProvider,
            Provider<ResourceLoader> resourceLoaderProvider,
            Provider<ShareHelper> shareHelperProvider,
            Provider<MinePresenter> presenterProvider,
            Provider<AdLoader> eventBusProvider,
            Provider<SharedPres> preferencesProvider,
            Provider<SharePresenter> shareManagerProvider,
            Provider<NetModel> httpClientProvider) {
        return new MineFragmentMembersInjector(
                commonPresenterProvider,
                routerProvider,
                preferenceStoreProvider,
                configStoreProvider,
                resourceLoaderProvider,
                shareHelperProvider,
                presenterProvider,
                eventBusProvider,
                preferencesProvider,
                shareManagerProvider,
                httpClientProvider);
    }

    @Override
    public void injectMembers(MineFragment instance) {
        // Delegates so callers can also use injectFragment directly with the same effect.
        injectFragment(instance);
    }

    public void injectFragment(MineFragment instance) {
        // Base-class fields are set before the subclass fields.
        BaseFragmentMembersInjector.injectCommonPresenter(instance, commonPresenterProvider.get());
        BaseFragmentMembersInjector.injectRouter(instance, routerProvider.get());
        BaseFragmentMembersInjector.injectPreferenceStore(instance, preferenceStoreProvider.get());
        BaseFragmentMembersInjector.injectConfigStore(instance, configStoreProvider.get());
        BaseFragmentMembersInjector.injectResourceLoader(instance, resourceLoaderProvider.get());
        BaseFragmentMembersInjector.injectShareHelper(instance, shareHelperProvider.get());

        // A second get() on configStoreProvider supplies the fragment's userRepository field.
        injectUserRepository(instance, configStoreProvider.get());
        injectRouter(instance, routerProvider.get());
        injectPresenter(instance, presenterProvider.get());
        injectEventBus(instance, eventBusProvider.get());
        // PreferenceStore is assigned again here, into the genderStore field.
        injectGenderStore(instance, preferenceStoreProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        injectShareManager(instance, shareManagerProvider.get());
        injectHttpClient(instance, httpClientProvider.get());
    }

    /**
     * Each static helper writes one field directly, so the MineFragment fields must stay
     * accessible from this package and keep these names and types.
     */
    public static void injectUserRepository(MineFragment instance,
                                          ConfigStore userRepository) {
        instance.userRepository = userRepository;
    }

    public static void injectRouter(MineFragment instance,
                                        HLRouter router) {
        instance.router = router;
    }

    public static void injectPresenter(MineFragment instance,
                                               MinePresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectEventBus(MineFragment instance,
                                         AdLoader eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectGenderStore(
            MineFragment instance, PreferenceStore genderStore) {
        instance.genderStore = genderStore;
    }


    public static void injectPreferences(
            MineFragment instance, SharedPres preferences) {
        instance.preferences = preferences;
    }


    public static void injectShareManager(MineFragment instance,
                                        SharePresenter shareManager) {
        instance.shareManager = shareManager;
    }


    public static void injectHttpClient(MineFragment instance,
                                         NetModel httpClient) {
        instance.httpClient = httpClient;
    }
}
