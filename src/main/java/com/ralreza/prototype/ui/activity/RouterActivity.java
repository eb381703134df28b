/*
 * Shows the fragment that HLRouter builds for a serialized route, and closes itself when that
 * fails. route serializes a Route into the ARG_ROUTE extra and starts the activity. onCreate
 * parses the route back and shows the fragment that router.createFragment returns.
 */
package com.ralreza.prototype.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.ui.base.BaseActivity;

import javax.inject.Inject;

/**
 * 用于处理路由的界面
 */
public class RouterActivity extends BaseActivity {

    @VisibleForTesting
    public static final String ARG_ROUTE = "_arg_route";
    @Inject
    HLRouter router;

    private boolean routeFailed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            RouteProto.Route route = RouteProto.Route.parseFrom(intent.getByteArrayExtra(ARG_ROUTE));
            showFragment(router.createFragment(route));
        } catch (Exception e) {
            // Any exception from parsing or building the fragment only sets this flag. The finish
            // call waits until onResume.
            routeFailed = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (routeFailed) {
            finish();
        }
    }

    public static void route(Context context, RouteProto.Route route) {
        // A null context or route returns without starting anything.
        if (context == null || route == null) return;
        Intent intent = new Intent(context, RouterActivity.class);
        intent.putExtra(RouterActivity.ARG_ROUTE, route.toByteArray());
        context.startActivity(intent);
    }
}
