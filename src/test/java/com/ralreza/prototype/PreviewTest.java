package com.ralreza.prototype;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralreza.news.yingchunkx.R;
import com.ralreza.prototype.ui.activity.PreviewActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviewTest extends AppTest {
    private static final String PNG_1X1 = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** A web image and a Base64 one, each on its page, from the index; a pinch zooms; leaving clears the list. */
    @Test
    public void showsWebAndBase64ImagesFromTheIndex() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.start(from, Arrays.asList(server.baseUrl() + "/img/preview.png", PNG_1X1), 1);
        ActivityController<PreviewActivity> screen = Robolectric.buildActivity(PreviewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        ViewGroup banner = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        await(() -> width(pager.getChildAt(0)) > 0 && width(pager.getChildAt(1)) > 0);
        View shown = pager.getChildAt(0).getLeft() == pager.getScrollX() ? pager.getChildAt(0) : pager.getChildAt(1);
        View web = shown == pager.getChildAt(0) ? pager.getChildAt(1) : pager.getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, width(shown));
        assertEquals(64, width(web));
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        assertEquals(R.drawable.fragment_mine_banner_indicator1, dot(dots, 0));
        assertEquals(R.drawable.fragment_mine_banner_indicator2, dot(dots, 1));

        pager.setCurrentItem(0, false);
        assertEquals(web.getLeft(), pager.getScrollX());
        assertEquals(R.drawable.fragment_mine_banner_indicator2, dot(dots, 0));
        ImageViewTouch image = (ImageViewTouch) web;
        float scale = image.getScale();
        pinch(image);
        assertTrue(image.getScale() > scale);

        screen.pause().stop().destroy();
        assertNull(PreviewActivity.urls);
    }

    @Test
    public void anEmptyListShowsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewActivity.start(from, Collections.emptyList(), 0);
        PreviewActivity screen = next(from);
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }

    /** Two fingers that move apart across the view's centre. */
    private static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | second, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | second};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(),
                    new MotionEvent.PointerProperties()};
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            for (int p = 0; p < 2; p++) {
                ids[p].id = p;
                at[p].x = view.getWidth() / 2f + (p * 2 - 1) * 40 * Math.min(i, 4);
                at[p].y = view.getHeight() / 2f;
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], i == 0 ? 1 : 2, ids, at, 0, 0, 1, 1,
                    0, 0, 0, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int width(View page) {
        Drawable image = ((ImageView) page).getDrawable();
        return image == null ? 0 : image.getIntrinsicWidth();
    }

    private static int dot(ViewGroup dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
