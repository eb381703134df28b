package com.ralreza.prototype.ui.hybrid.handler;

import android.content.Context;
import android.util.Base64;

import com.ralreza.jsbridge.BridgeHandler;
import com.ralreza.jsbridge.CallBackFunction;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.data.proto.RouteProto;

import org.json.JSONObject;

/**
 * "route": opens {"route": Base64 Route} or {"url": ...} through HLRouter.
 */
public class RouterHandler implements BridgeHandler {
    private final Context context;
    private final HLRouter router;

    public RouterHandler(Context context, HLRouter router) {
        this.context = context;
        this.router = router;
    }

    @Override
    public void handle(String data, CallBackFunction function) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("route")) {
                router.open(context, RouteProto.Route.parseFrom(Base64.decode(json.getString("route"), Base64.DEFAULT)));
            } else {
                router.open(context, json.getString("url"));
            }
            function.onCallBack("{\"code\":1}");
        } catch (Exception e) {
            function.onCallBack("{\"code\":0}");
        }
    }
}
