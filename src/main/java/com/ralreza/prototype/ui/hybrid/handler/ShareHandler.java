package com.ralreza.prototype.ui.hybrid.handler;

import com.ralreza.jsbridge.BridgeHandler;
import com.ralreza.jsbridge.CallBackFunction;
import com.ralreza.prototype.data.proto.ShareProtos;
import com.ralreza.prototype.ui.base.BaseFragment;
import com.ralreza.prototype.ui.presenter.SharePresenter;
import com.ralreza.prototype.ui.view.ArticleActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "share": shares {"title", "url", "channel"} with the HUD shown; the result reaches the listener.
 */
public class ShareHandler implements BridgeHandler {
    private final BaseFragment host;
    private final ArticleActionListener listener;
    private final SharePresenter sharePresenter;

    public ShareHandler(BaseFragment host, ArticleActionListener listener, SharePresenter sharePresenter) {
        this.host = host;
        this.listener = listener;
        this.sharePresenter = sharePresenter;
    }

    static JSONObject parse(String data) {
        try {
            return new JSONObject(data);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        JSONObject json = parse(data);
        ShareProtos.ShareChannel channel = ShareProtos.ShareChannel.forNumber(json.optInt("channel", 2));
        host.showHUD();
        sharePresenter.attach(listener);
        sharePresenter.share(json.optString("title"), json.optString("url"),
                channel == null ? ShareProtos.ShareChannel.all : channel);
        function.onCallBack("{\"code\":1}");
    }
}
