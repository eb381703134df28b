package com.ralreza.prototype.ui.hybrid.handler;

import com.ralreza.jsbridge.BridgeHandler;
import com.ralreza.jsbridge.CallBackFunction;
import com.ralreza.prototype.data.proto.ShareProtos;
import com.ralreza.prototype.ui.presenter.SharePresenter;

import org.json.JSONObject;

/**
 * "openShareToolbar": shares {"title", "url"} to any channel the user picks.
 */
public class OpenShareBarHandler implements BridgeHandler {
    private final SharePresenter sharePresenter;

    public OpenShareBarHandler(SharePresenter sharePresenter) {
        this.sharePresenter = sharePresenter;
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        JSONObject json = ShareHandler.parse(data);
        sharePresenter.share(json.optString("title"), json.optString("url"), ShareProtos.ShareChannel.all);
        function.onCallBack("{\"code\":1}");
    }
}
