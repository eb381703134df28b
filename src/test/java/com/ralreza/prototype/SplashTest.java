package com.ralreza.prototype;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.event.PermissionGrantedEvent;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.activity.SplashActivity;
import com.ralreza.prototype.ui.fragment.SplashFragment;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SplashTest extends AppTest {

    /**
     * The licence is agreed to on the first launch; on the next one the splash ad is tapped, and coming back from
     * its page leads home.
     */
    @Test
    public void agreeThenTheNextLaunchTapsTheAdAndComesBackHome() throws Exception {
        MainActivity first = next(splash(new Intent(Intent.ACTION_MAIN)));
        assertTrue(((TextView) first.findViewById(R.id.license)).getText().toString().contains("欢迎使用迎春快讯"));
        first.findViewById(R.id.agree).performClick();
        await(() -> content(first) instanceof MineFragment);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(splash(new Intent(Intent.ACTION_MAIN))).getNextStartedActivity()).setup();
        assertEquals(View.GONE, main.get().findViewById(R.id.layout_license).getVisibility());
        ImageView ad = main.get().findViewById(R.id.splash_img);
        await(() -> ad.getDrawable() != null);
        ad.performClick();
        assertEquals("[RouterActivity " + server.baseUrl() + "/page/ad]", started().toString());
        idle(5000);
        assertTrue(content(main.get()) instanceof SplashFragment);
        main.pause().resume();
        await(() -> content(main.get()) instanceof MineFragment);
    }

    @Test
    public void onlyMissingPermissionsAreAskedAndTheStartGoesOnEitherWay() {
        Shadows.shadowOf(app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Subscriber subscriber = new Subscriber();
        app().adLoader.register(subscriber);
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(splash).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
            await(splash::isFinishing);
        }
        app().adLoader.unregister(subscriber);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少必要的权限"));
        assertEquals(1, subscriber.events);
    }

    @Test
    public void privacyLinkOpensAtMostOnceASecondAndWithoutShowLicenseTheHomeFollowsInASecond() throws Exception {
        MainActivity main = next(splash(new Intent()));
        TextView link = main.findViewById(R.id.checked);
        ClickableSpan privacy = ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0];
        privacy.onClick(link);
        privacy.onClick(link);
        Thread.sleep(1001);
        privacy.onClick(link);
        assertEquals(2, started().stream().filter(a -> a.endsWith("/page/privacy")).count());

        server.state().showLicense = false;
        main = next(splash(new Intent()));
        assertEquals(View.GONE, main.findViewById(R.id.layout_license).getVisibility());
        idle(900);
        assertTrue(content(main) instanceof SplashFragment);
        idle(200);
        assertTrue(content(main) instanceof MineFragment);
        assertFalse(app().preferenceStore.isFirstLaunch());
    }

    @Test
    public void aConfigThatArrivesLaterByItsEventShowsThePromptAndExitClosesTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View licence = main.get().findViewById(R.id.layout_license);
        assertEquals(View.GONE, licence.getVisibility());
        splash(new Intent());
        assertEquals(View.VISIBLE, licence.getVisibility());
        main.get().findViewById(R.id.exit).performClick();
        assertTrue(main.get().isFinishing());
        assertTrue(app().preferenceStore.isFirstLaunch());
        main.pause().stop().destroy();
    }

    @Test
    public void laterLaunchesShowTheAdForItsDurationAndGoOnAtOnceWithoutOneOrOnFailure() {
        app().preferenceStore.setFirstLaunch(false);
        MainActivity withAd = next(splash(new Intent()));
        ImageView ad = withAd.findViewById(R.id.splash_img);
        await(() -> ad.getDrawable() != null);
        idle(2500);
        assertTrue(content(withAd) instanceof SplashFragment);
        idle(1000);
        assertTrue(content(withAd) instanceof MineFragment);

        server.state().ad = null;
        MainActivity noAd = next(splash(new Intent()));
        await(() -> content(noAd) instanceof MineFragment);

        SplashActivity splash = splash(new Intent());
        server.stop();
        MainActivity failed = next(splash);
        await(() -> content(failed) instanceof MineFragment);
    }

    @Test
    public void eachRouteSourceOpensItsRouteAndAMalformedOneIsDropped() throws Exception {
        RouteProto.Route route = RouteProto.Route.newBuilder().setType(RouteProto.RouteType.web)
                .setUrl("http://example.com/push").build();
        String json = "{\"_push_route_\":\"" + Base64.encodeToString(route.toByteArray(), Base64.NO_WRAP) + "\"}";
        Intent notice = new Intent().putExtra("title", "t").putExtra("summary", "s").putExtra("extras", json);
        assertEquals("[RouterActivity http://example.com/push, MainActivity]", launched(notice));
        Intent params = new Intent().putExtra("__PARAMS__", route.toByteString());
        assertEquals("[MainActivity, RouterActivity http://example.com/push]", launched(params));
        Intent extraMap = new Intent().putExtra("extraMap", json);
        assertEquals("[MainActivity, RouterActivity http://example.com/push]", launched(extraMap));

        Intent bad = new Intent().putExtra("title", "t").putExtra("extras", "{\"_push_route_\":\"A\"}")
                .putExtra("__PARAMS__", ByteString.copyFrom(new byte[]{(byte) 0xFF}));
        assertEquals("[MainActivity]", launched(bad));
        assertEquals("[MainActivity]", launched(new Intent().putExtra("extraMap", "{")));
    }

    public static class Subscriber {
        int events;

        @Subscribe
        public void on(PermissionGrantedEvent e) {
            events++;
        }
    }

    private static SplashActivity splash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        await(splash::isFinishing);
        return splash;
    }

    private String launched(Intent intent) throws Exception {
        splash(intent);
        return started().toString();
    }

    /**
     * The activities started since the last call, each as its class name and the URL of its route.
     */
    private static List<String> started() throws Exception {
        List<String> started = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(app()).getNextStartedActivity()) != null; ) {
            String name = i.getComponent().getClassName().replaceAll(".*\\.", "");
            byte[] route = i.getByteArrayExtra(RouterActivity.ARG_ROUTE);
            started.add(0, route == null ? name : name + " " + RouteProto.Route.parseFrom(route).getUrl());
        }
        return started;
    }
}
