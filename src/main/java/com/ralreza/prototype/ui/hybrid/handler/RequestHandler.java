package com.ralreza.prototype.ui.hybrid.handler;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ralreza.jsbridge.BridgeHandler;
import com.ralreza.jsbridge.CallBackFunction;
import com.ralreza.prototype.net.NetCallback;
import com.ralreza.prototype.net.NetModel;

import org.json.JSONObject;

/**
 * "startRequest": sends {"path", "body": Base64} through NetModel and answers {"code", "msg", "data": Base64},
 * or {"code": -1, "msg"} when the request failed.
 */
public class RequestHandler implements BridgeHandler {
    private final NetModel netModel;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestHandler(NetModel netModel) {
        this.netModel = netModel;
    }

    @Override
    public void handle(String data, final CallBackFunction function) {
        JSONObject json = ShareHandler.parse(data);
        byte[] body = Base64.decode(json.optString("body"), Base64.DEFAULT);
        netModel.request(json.optString("path"), body, new NetCallback() {
            @Override
            public void onSuccess(int code, String msg, byte[] bytes, String key) {
                answer(code, msg, Base64.encodeToString(bytes, Base64.NO_WRAP));
            }

            @Override
            public void onFailure(Exception e) {
                answer(-1, String.valueOf(e.getMessage()), "");
            }

            private void answer(int code, String msg, String result) {
                try {
                    final String reply = new JSONObject().put("code", code).put("msg", msg).put("data", result).toString();
                    main.post(() -> function.onCallBack(reply));
                } catch (Exception ignored) {
                    // JSONObject.put only throws for non-finite numbers
                }
            }
        });
    }
}
