// Stand-in for the maker's library widget com.ralreza.library.widget.HLImageView: an ImageView with a dot badge.
package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HLImageView extends ImageView {
    /** Badge settings; offsets are fractions of half the view size from its centre (1, -1 is the top right corner). */
    public class Badge {
        private float offsetX, offsetY;
        private int color = Color.RED, borderColor, borderWidth, radius = 8;
        private boolean visible;

        public Badge setOffset(float x, float y) {
            offsetX = x;
            offsetY = y;
            return this;
        }

        public Badge setBadgeColor(int color) {
            this.color = color;
            return this;
        }

        public Badge setBorderColor(int color) {
            borderColor = color;
            return this;
        }

        public Badge setBorderWidth(int width) {
            borderWidth = width;
            return this;
        }

        public Badge setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Badge setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public void apply() {
            invalidate();
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Badge badge;

    public HLImageView(Context context) {
        super(context);
    }

    public HLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Badge getBadge() {
        if (badge == null) badge = new Badge();
        return badge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badge == null || !badge.visible) return;
        float x = getWidth() / 2f * (1 + badge.offsetX);
        float y = getHeight() / 2f * (1 + badge.offsetY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(badge.color);
        canvas.drawCircle(x, y, badge.radius, paint);
        if (badge.borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(badge.borderWidth);
            paint.setColor(badge.borderColor);
            canvas.drawCircle(x, y, badge.radius, paint);
        }
    }
}
