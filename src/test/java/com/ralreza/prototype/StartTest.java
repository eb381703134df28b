package com.ralreza.prototype;

import android.content.Intent;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.activity.MainActivity;
import com.ralreza.prototype.ui.activity.SplashActivity;
import com.ralreza.prototype.ui.fragment.SplashFragment;
import com.ralreza.prototype.ui.fragment.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    /**
     * A fresh install: the launcher intent loads the initial data, opens the main screen with the splash, the
     * licence is agreed to and the home screen shows.
     */
    @Test
    public void launcherEndsOnTheHomeScreen() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralreza.news.yingchunkx", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        await(() -> splash.isFinishing() && server.state().startUps() == 1);

        MainActivity main = next(splash);
        assertTrue(content(main) instanceof SplashFragment);
        main.findViewById(R.id.agree).performClick();
        await(() -> content(main) instanceof MineFragment);
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }
}
