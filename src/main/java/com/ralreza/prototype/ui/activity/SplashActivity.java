/*
 * Starts the app. It asks for the phone-state and storage permissions that are missing, runs
 * startup initialization, opens MainActivity, forwards any route the launching intent carries, and
 * closes. startMain runs from onCreate when no permission is missing, otherwise from
 * onRequestPermissionsResult once the user answers, granted or not. A route can come as a
 * serialized ByteString under __PARAMS__, as base64 inside the JSON string under extraMap, or
 * through onSysNoticeOpened from a push notice. Resume and pause are reported to MobclickAgent.
 */
package com.ralreza.prototype.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.google.protobuf.ByteString;
import com.ralreza.library.base.Callback;
import com.ralreza.library.util.ToastUtils;
import com.ralreza.prototype.base.AdLoader;
import com.ralreza.prototype.base.HLRouter;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.event.PermissionGrantedEvent;
import com.ralreza.prototype.net.NetModel;
import com.ralreza.prototype.scheduler.InitDataScheduler;
import com.ralreza.prototype.scheduler.ScheduleManager;
import com.umeng.analytics.MobclickAgent;

import dagger.android.AndroidInjector;
import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 启动页.
 * 检查权限, 初始化完成后进入主界面, 并处理推送携带的路由.
 */
public class SplashActivity extends AndroidPopupActivity implements HasSupportFragmentInjector {

    /**
     * Request code that onRequestPermissionsResult uses to recognise its own answer; answers with
     * any other code are ignored there.
     */
    private final int permissionRequestCode = 1024;

    @Inject
    HLRouter routeHandler;
    @Inject
    AdLoader eventBus;
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;
    @Inject
    ScheduleManager startupHelper;
    @Inject
    Callback appLifecycle;
    @Inject
    NetModel netModel;
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extras) {
        // Notices without the _push_route_ key are ignored. When the key is present, its value is
        // base64 text of a serialized Route, and any decode or parse error is swallowed, so the
        // notice opens nothing.
        if (!extras.containsKey("_push_route_")) {
            return;
        }
        try {
            byte[] route = Base64.decode(extras.get("_push_route_"), Base64.DEFAULT);
            this.routeHandler.open(this, RouteProto.Route.parseFrom(route));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes first so that routeHandler, startupHelper and the other fields are set
        // before startMain can use them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        if (checkAndRequestPermissions()) {
            startMain();
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        appLifecycle.onActivityDestroyed(this);
        super.onDestroy();
    }

    private boolean checkAndRequestPermissions() {
        // Below Android 6.0, permissions are granted at install time, so the method returns true
        // and startMain runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> requiredPermissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Returning false leaves the call to startMain to onRequestPermissionsResult.
            if (requiredPermissions.size() > 0) {
                String[] permissions = new String[requiredPermissions.size()];
                requiredPermissions.toArray(permissions);
                requestPermissions(permissions, permissionRequestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the request code differs or the two arrays differ in length, startMain is not called
        // from here.
        if (requestCode == permissionRequestCode && permissions.length == grantResults.length) {
            boolean granted = true;
            for (int i = 0; i < permissions.length; i++) {
                int result = grantResults[i];
                if (result == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
            if (!granted) {
                ToastUtils.show(this, "应用缺少必要的权限, 某些功能可能无法正常使用！请在手机设置中打开所需要的权限。");
            } else {
                eventBus.post(new PermissionGrantedEvent());
            }
            // startMain runs after a denial too, so the app continues with a warning instead of
            // stopping at the splash.
            startMain();
        }
    }

    private void startMain() {
        startupHelper.start(new InitDataScheduler.InitCallback() {
            @Override
            public void onInitialized() {
                // The startup request is sent with null arguments before MainActivity starts, and
                // its result is not used here.
                netModel.request("global/startUp", null, null);
                startActivity(new Intent(SplashActivity.this, MainActivity.class));

                Intent intent = getIntent();
                RouteProto.Route route = null;
                try {
                    if (intent.hasExtra("__PARAMS__")) {
                        route = RouteProto.Route.parseFrom((ByteString) intent.getSerializableExtra("__PARAMS__"));
                        // The extra is removed after it is read, so the same intent does not
                        // produce the route a second time.
                        intent.removeExtra("__PARAMS__");
                    } else if (intent.hasExtra("extraMap")) {
                        JSONObject jsonObject = new JSONObject(intent.getStringExtra("extraMap"));
                        route = RouteProto.Route.parseFrom(Base64.decode(jsonObject.getString("_push_route_"), Base64.DEFAULT));
                        intent.removeExtra("extraMap");
                    }
                } catch (Exception e) {
                }
                if (route != null) {
                    routeHandler.open(SplashActivity.this, route);
                }

                // The splash finishes after handing off, so it is not left in the back stack
                // behind MainActivity.
                SplashActivity.this.finish();
            }
        });

    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentInjector;
    }
}
