package com.ralreza.prototype.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.data.proto.ConfigProto;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;

import java.io.IOException;

/**
 * Loads the initial data: the app config, then the dynamic data. Each one that arrives goes into ConfigStore
 * and onto the bus; the callback runs on the main thread once both requests have ended, failed or not.
 */
public class InitDataScheduler {

    public interface InitCallback {
        void onInitialized();
    }

    private final NetModel netModel;
    private final ConfigStore configStore;
    private final AdLoader adLoader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public InitDataScheduler(NetModel netModel, ConfigStore configStore, AdLoader adLoader) {
        this.netModel = netModel;
        this.configStore = configStore;
        this.adLoader = adLoader;
    }

    public void run(final InitCallback callback) {
        netModel.request("global/getConfig", null, new Step(() ->
                netModel.request("global/getDynamicData", null, new Step(() -> mainHandler.post(callback::onInitialized)) {
                    @Override
                    void onData(byte[] data) throws IOException {
                        ConfigProto.DynamicData dynamicData = ConfigProto.DynamicData.parseFrom(data);
                        configStore.saveDynamicData(dynamicData);
                        post(dynamicData);
                    }
                })) {
            @Override
            void onData(byte[] data) throws IOException {
                ConfigProto.AppConfig config = ConfigProto.AppConfig.parseFrom(data);
                configStore.saveAppConfig(config);
                post(config);
            }
        });
    }

    private void post(final Object event) {
        mainHandler.post(() -> adLoader.post(event));
    }

    /**
     * One request of the chain: a reply with code 1 carries the data; the chain goes on either way.
     */
    private abstract static class Step implements NetCallback {
        private final Runnable next;

        Step(Runnable next) {
            this.next = next;
        }

        abstract void onData(byte[] data) throws IOException;

        @Override
        public void onSuccess(int code, String msg, byte[] data, String key) {
            try {
                if (code == 1) onData(data);
            } catch (IOException ignored) {
                // a reply that does not parse counts as no data
            }
            next.run();
        }

        @Override
        public void onFailure(Exception e) {
            next.run();
        }
    }
}
