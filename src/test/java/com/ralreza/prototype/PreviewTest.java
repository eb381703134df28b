package com.ralreza.prototype;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralreza.prototype.ui.activity.PreviewActivity;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest extends AppTest {
    private static final String PNG_1X1 = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** A web image and a Base64 one, each on its page, from the index; after a swipe the other page draws its image. */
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

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.get().getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        int[] at = new int[2];
        web.getLocationInWindow(at);
        assertEquals(((FastBitmapDrawable) ((ImageView) web).getDrawable()).getBitmap().getPixel(0, 0),
                drawn.getPixel(at[0] + web.getWidth() / 2, at[1] + web.getHeight() / 2));

        screen.recreate();
        assertEquals("a rotation keeps the images", 1,
                ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildCount());
        screen.get().finish();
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

    private static int width(View page) {
        Drawable image = ((ImageView) page).getDrawable();
        return image == null ? 0 : image.getIntrinsicWidth();
    }
}
