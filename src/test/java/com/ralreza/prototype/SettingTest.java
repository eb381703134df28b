package com.ralreza.prototype;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.data.proto.RouteProto;
import com.ralreza.prototype.data.proto.UserProto;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.activity.SplashActivity;
import com.ralreza.prototype.ui.fragment.SettingFragment;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTest {

    static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    static MainActivity home() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralreza.news.yingchunkx", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        await(splash::isFinishing);
        MainActivity main = next(splash);
        click(main, R.id.agree);
        await(() -> content(main) instanceof MineFragment);
        return main;
    }

    /** The settings screen opened from the home screen's setting button, its update check answered. */
    static RouterActivity settings(MainActivity main) {
        click(main, R.id.setting);
        RouterActivity settings = next(main);
        assertTrue(content(settings) instanceof SettingFragment);
        await(() -> text(settings, R.id.new_ver).length() > 0);
        return settings;
    }

    /** Taps the view and lets the tap's debounce pass. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        await(() -> true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opening settings from home: each row shows its value; the user's rows hide while nobody is logged in. */
    @Test
    public void settingsShowTheirValues() {
        RouterActivity settings = settings(home());
        assertEquals("1.0.0", text(settings, R.id.version));
        assertEquals("发现新版本 1.1.0", text(settings, R.id.new_ver));
        assertEquals("中", text(settings, R.id.font_size_value));
        assertEquals("0B", text(settings, R.id.cache_size));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.notice)).isChecked());
        for (int id : new int[]{R.id.logout, R.id.user_info, R.id.modify_pwd, R.id.favorite}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
    }

    /** A logged-in user sees the user's rows; logout clears the user and the home screen shows the login button. */
    @Test
    public void logoutClearsTheUserAndTellsTheHomeScreen() {
        app().configStore.saveUser(UserProto.User.newBuilder().setUid(10001).build());
        MainActivity main = home();
        RouterActivity settings = settings(main);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.favorite).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.to_login).getVisibility());
        click(settings, R.id.logout);
        assertNull(app().configStore.getUser());
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.to_login).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        File dir = new File(app().getCacheDir(), "web");
        dir.mkdirs();
        Files.write(new File(dir, "page.html").toPath(), new byte[2048]);
        RouterActivity settings = settings(home());
        assertEquals("2.0KB", text(settings, R.id.cache_size));
        click(settings, R.id.clear_cache);
        assertEquals("0B", text(settings, R.id.cache_size));
        assertEquals(0, app().getCacheDir().listFiles().length);
    }

    /** The notice switch and the font size are kept: a settings screen opened later shows them. */
    @Test
    public void noticeAndFontSizeAreKept() {
        MainActivity main = home();
        RouterActivity settings = settings(main);
        click(settings, R.id.notice);
        click(settings, R.id.font_size);
        assertEquals("大", text(settings, R.id.font_size_value));
        RouterActivity again = settings(main);
        assertFalse(((SwitchCompat) again.findViewById(R.id.notice)).isChecked());
        assertEquals("大", text(again, R.id.font_size_value));
        click(again, R.id.font_size);
        assertEquals("小", text(again, R.id.font_size_value));
    }

    @Test
    public void marketOpensTheAppsPageOrSaysThereIsNone() {
        RouterActivity settings = settings(home());
        click(settings, R.id.market);
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ralreza.news.yingchunkx"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(market, store);
        click(settings, R.id.market);
        assertEquals(market.getData(), Shadows.shadowOf(settings).getNextStartedActivity().getData());
    }

    /** The server compares the version the app sends: the newest one is told so; a failed request is told too. */
    @Test
    public void checkUpdateShowsTheServersAnswer() {
        Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .versionName = "1.1.0";
        RouterActivity settings = settings(home());
        assertEquals("已是最新版本", text(settings, R.id.new_ver));
        server.stop();
        click(settings, R.id.check_update);
        await(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("检查更新失败", text(settings, R.id.new_ver));
    }

    /** Leaving settings before the update check answers drops the answer instead of crashing the app. */
    @Test
    public void leavingBeforeTheUpdateAnswerIsSafe() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MainActivity main = home();
            synchronized (server.state()) { // the server answers once the screen is gone
                click(main, R.id.setting);
                Robolectric.buildActivity(RouterActivity.class, Shadows.shadowOf(main).getNextStartedActivity())
                        .setup().destroy();
            }
            settings(main);
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** Each page row opens the config's page for it. */
    @Test
    public void pageRowsOpenTheConfigsPages() throws Exception {
        app().configStore.saveUser(UserProto.User.newBuilder().setUid(10001).build());
        RouterActivity settings = settings(home());
        int[] rows = {R.id.user_info, R.id.modify_pwd, R.id.favorite, R.id.licence, R.id.about, R.id.contact};
        String[] pages = {"profile", "password", "favorite", "licence", "about", "service"};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
            RouteProto.Route route = RouteProto.Route.parseFrom(intent.getByteArrayExtra(RouterActivity.ARG_ROUTE));
            assertEquals(server.baseUrl() + "/page/" + pages[i], route.getUrl());
        }
    }
}
