/*
 * Hosts the mobile login screen and opens a route the caller passed in once login succeeds.
 * onCreate runs onNewIntent, which parses a serialized route from the extras into pendingRoute and
 * shows the login fragment. While the activity is alive it is registered with busRegistrar, and it
 * closes when a UserEvent carrying a user arrives. onLoginSuccess opens pendingRoute through
 * loginManager, if a route was parsed, and then finishes.
 */
package com.ralreza.prototype.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.ConfigStore;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.event.UserEvent;
import com.ralreza.prototype.ui.base.BaseActivity;
import com.ralreza.prototype.ui.fragment.MobileLoginFragment;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OAuthActivity extends BaseActivity {

    public static final String ARG_TARGET_ROUTE = "arg_target_route";
    public static final String ARG_MINI = "arg_mini";
    public static final String ARG_UI_TYPE = "arg_ui_type";
    public static final String ARG_ROUTE_PARAM = "arg_route_param";
    private final String TAG = "OAuthActivity";

    @Inject
    HLRouter loginManager;
    @Inject
    AdLoader busRegistrar;
    @Inject
    ConfigStore sessionHelper;

    private RouteProto.Route pendingRoute;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection must come before busRegistrar.register below, which would otherwise see a null
        // field.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        onNewIntent(getIntent());
        busRegistrar.register(this);
    }

    @Override
    protected void onDestroy() {
        busRegistrar.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The route arrives as a byte array extra. If it is missing or fails to parse,
        // pendingRoute keeps its earlier value, which is null on first creation.
        byte[] arg = (byte[]) intent.getSerializableExtra(ARG_TARGET_ROUTE);
        if (arg != null) {
            try {
                pendingRoute = RouteProto.Route.parseFrom(arg);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        showFragment(MobileLoginFragment.newInstance());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        // Only an event that carries a user closes the screen; an event with a null user leaves it
        // open.
        if (event.getUser() != null) {
            finish();
        }
    }

    public ByteString getRouteParams() {
        return (ByteString) getIntent().getSerializableExtra(ARG_ROUTE_PARAM);
    }

    public void onLoginSuccess() {
        if (pendingRoute != null) {
            loginManager.open(this, pendingRoute);
        }
        finish();
    }
}
