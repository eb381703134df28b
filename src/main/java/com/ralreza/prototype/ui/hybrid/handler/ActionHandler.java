package com.ralreza.prototype.ui.hybrid.handler;

import com.ralreza.jsbridge.BridgeHandler;
import com.ralreza.jsbridge.CallBackFunction;
import com.ralreza.prototype.base.AdLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "action": posts the page's action (a JSON object) on the app's bus.
 */
public class ActionHandler implements BridgeHandler {
    private final AdLoader bus;

    public ActionHandler(AdLoader bus) {
        this.bus = bus;
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            bus.post(new JSONObject(data));
            function.onCallBack("{\"code\":1}");
        } catch (JSONException e) {
            function.onCallBack("{\"code\":0}");
        }
    }
}
