/*
 * Shows a swipeable, zoomable gallery of images given either as web links or as base64 text. start
 * stores the list and the index in the static fields and launches the activity. onCreate builds a
 * ConvenientBanner with one PreviewImageHolder per page and opens it at the stored index. On bind,
 * each holder loads a link through ImageLoader or decodes base64 text into a bitmap.
 */
package com.ralreza.prototype.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.ralreza.library.util.ImageLoader;
import com.ralreza.news.yingchunkx.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.List;

/*
图片预览.
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * The list and index are handed over through static fields rather than intent extras; start
     * sets them and onDestroy clears them once the activity finishes (a recreated one still shows them).
     */
    public static List<String> urls;
    public static int selection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null or empty list, the method returns before any content view is set.
        if (urls == null || urls.size() == 0) {
            return;
        }
        ConvenientBanner convenientBanner = new ConvenientBanner(this);
        setContentView(convenientBanner);
        // The two drawables are the page-dot indicator states. setcurrentitem then moves to
        // selection, passed on just as start received it.
        convenientBanner.setPages(new CBViewHolderCreator<PreviewImageHolder>() {
                               @Override
                               public PreviewImageHolder createHolder() {
                                   return new PreviewImageHolder();
                               }
                           },
                this.urls)
                .setPageIndicator(new int[]{R.drawable.fragment_mine_banner_indicator1, R.drawable.fragment_mine_banner_indicator2})
                .setcurrentitem(selection);
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            urls = null;
            selection = 0;
        }
        super.onDestroy();
    }

    public static void start(Context context, List<String> imgs, int i) {
        // A null context returns before the static fields change, so any earlier list stays in
        // place.
        if (context == null) {
            return;
        }
        // 列表现只支持网络链接图片 and base64
        urls = imgs;
        selection = i;
        context.startActivity(new Intent(context, PreviewActivity.class));
    }

    /**
     * imageView is assigned by the view factory createView(Context), so that method must run before the
     * bind method uses the field.
     */
    private class PreviewImageHolder implements Holder<String> {

        private ImageViewTouch imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageViewTouch(context);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Any string that starts with http, including https links, goes to ImageLoader.
            // Anything else is treated as base64.
            if (data.startsWith("http")) {
                ImageLoader.load(imageView, data);
            } else {
                // Everything after the first comma is decoded, so "data:image/png;base64,AAAA"
                // yields only "AAAA". With no comma, indexOf returns -1, substring(0) keeps the
                // whole string, and all of it is decoded.
                byte[] bytes = Base64.decode(data.substring(data.indexOf(",") + 1), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }
        }
    }
}
