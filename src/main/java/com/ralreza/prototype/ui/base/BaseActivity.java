package com.ralreza.prototype.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralreza.library.base.Callback;
import com.ralreza.prototype.data.proto.RouteProto;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * Base of the app's screens: injects itself, hosts one fragment in android.R.id.content (which sees the back key
 * first) and carries the route that started it (intent extra "arg_base_route").
 */
public class BaseActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    public static final String ARG_BASE_ROUTE = "arg_base_route";

    DispatchingAndroidInjector<Fragment> fragmentInjector;
    Callback callback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public RouteProto.Route getRoute() {
        byte[] bytes = getIntent().getByteArrayExtra(ARG_BASE_ROUTE);
        try {
            return bytes == null ? null : RouteProto.Route.parseFrom(bytes);
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    /**
     * Puts the fragment into android.R.id.content.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
    }

    /**
     * The fragment in android.R.id.content handles the back key first.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }
}
