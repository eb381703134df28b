package com.ralreza.prototype;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.ralreza.jsbridge.HLBridgeWebView;
import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.RouterActivity;
import com.ralreza.prototype.ui.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTest {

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

    /** Opening settings from home: each row shows its value; the user's rows hide while nobody is logged in. */
    @Test
    public void settingsShowTheirValues() {
        RouterActivity settings = settings(launch().get());
        assertEquals("1.0.0", text(settings, R.id.version));
        assertEquals("发现新版本 1.1.0", text(settings, R.id.new_ver));
        assertEquals("中", text(settings, R.id.font_size_value));
        assertEquals("0B", text(settings, R.id.cache_size));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.notice)).isChecked());
        for (int id : new int[]{R.id.logout, R.id.user_info, R.id.modify_pwd, R.id.favorite}) {
            assertEquals(View.GONE, settings.findViewById(id).getVisibility());
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        File dir = new File(app().getCacheDir(), "web");
        dir.mkdirs();
        Files.write(new File(dir, "page.html").toPath(), new byte[2048]);
        RouterActivity settings = settings(launch().get());
        assertEquals("2.0KB", text(settings, R.id.cache_size));
        click(settings, R.id.clear_cache);
        assertEquals("0B", text(settings, R.id.cache_size));
        assertEquals(0, app().getCacheDir().listFiles().length);
    }

    /** The font size chosen in settings sizes the text of the web pages. */
    @Test
    public void theChosenFontSizeSizesTheWebPages() {
        MainActivity main = launch().get();
        RouterActivity settings = settings(main);
        click(settings, R.id.font_size);
        assertEquals("大", text(settings, R.id.font_size_value));
        app().router.open(main, "/page/about");
        RouterActivity page = next(main);
        assertEquals(120, ((HLBridgeWebView) page.findViewById(R.id.bridge)).getBridgeView().getSettings().getTextZoom());
    }

    @Test
    public void marketOpensTheAppsPageOrSaysThereIsNone() {
        RouterActivity settings = settings(launch().get());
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
        PackageInfo info = Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(
                app().getPackageName());
        info.versionName = "1.1.0";
        RouterActivity settings = settings(launch().get());
        assertEquals("已是最新版本", text(settings, R.id.new_ver));
        info.versionName = "测试版";
        click(settings, R.id.check_update);
        await(() -> "检查更新失败".equals(text(settings, R.id.new_ver)));
        ((TextView) settings.findViewById(R.id.new_ver)).setText("");
        server.stop();
        click(settings, R.id.check_update);
        await(() -> "检查更新失败".equals(text(settings, R.id.new_ver)));
    }
}
