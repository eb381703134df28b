package com.ralreza.prototype.ui.presenter;

import android.os.Message;

import com.ralreza.library.base.YHandler;
import com.ralreza.prototype.data.proto.ShareProtos;
import com.ralreza.prototype.exception.ApiException;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.ui.view.ArticleActionListener;

import java.io.IOException;

/**
 * Asks the server what to share (share/getShareInfo) and hands the ShareRequest to the attached view.
 */
public class SharePresenter implements YHandler.Callback {

    private final NetModel netModel;
    private final YHandler handler;
    private ArticleActionListener view;

    public SharePresenter(NetModel netModel, YHandler handler) {
        this.netModel = netModel;
        this.handler = handler;
        handler.setCallback(this);
    }

    public void attach(ArticleActionListener view) {
        this.view = view;
    }

    public void share(int shareType, int id, ShareProtos.ShareChannel channel) {
        request(ShareProtos.ShareRequest.newBuilder().setShareType(shareType).setId(id).setChannel(channel));
    }

    public void share(String title, String url, ShareProtos.ShareChannel channel) {
        request(ShareProtos.ShareRequest.newBuilder().setTitle(title).setUrl(url).setChannel(channel));
    }

    private void request(ShareProtos.ShareRequest.Builder request) {
        netModel.request("share/getShareInfo", request.build().toByteArray(), new NetCallback() {
            @Override
            public void onSuccess(int code, String msg, byte[] data, String key) throws IOException {
                if (code == 1) {
                    handler.sendMessage(0, ShareProtos.ShareRequest.parseFrom(data));
                } else {
                    onFailure(new ApiException(code, msg));
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.sendMessage(0, e);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (view == null) return;
        if (msg.obj instanceof Exception) {
            view.onShare(null, (Exception) msg.obj);
        } else {
            view.onShare((ShareProtos.ShareRequest) msg.obj, null);
        }
    }
}
