package com.ralreza.prototype.ui.hybrid;

import android.net.Uri;
import android.util.Base64;

import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.data.proto.MessageProto;

import java.nio.charset.Charset;

public class OverrideUrlHandler {

    private final AdLoader mMsgBus;

    public OverrideUrlHandler(AdLoader msgBus) {
        mMsgBus = msgBus;
    }

    public boolean handle(String url) {
        if (mMsgBus == null) return false;
        try {
            if (!url.startsWith("ralreza")) return false;
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host == null) return false;
            switch (host) {
                case "pullupapp":
                    pullup(uri);
                    break;
            }
            return true;
        } catch (Exception e) {
            // ignored
        }
        return false;
    }

    private void pullup(Uri uri) {
        String packageName = uri.getQueryParameter("package");
        String apkUrl = new String(Base64.decode(uri.getQueryParameter("apkUrl"), Base64.DEFAULT), Charset.defaultCharset());
        MessageProto.Message.MessageBuilder builder = MessageProto.Message.MessageBuilder.newBuilder()
                .setPackageName(packageName)
                .setApkUrl(apkUrl)
                .build();
        MessageProto.Message message = MessageProto.Message.newBuilder()
                .setMessageBuilder(builder)
                .build();
        mMsgBus.post(message);
    }

}
