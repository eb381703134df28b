// Stand-in for the maker's library widget com.ralreza.library.widget.HLCircleImageView: an ImageView clipped to a circle.
package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HLCircleImageView extends ImageView {
    private final Path clip = new Path();

    public HLCircleImageView(Context context) {
        super(context);
    }

    public HLCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
