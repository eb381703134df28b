// Stand-in for the maker's library widget com.ralreza.library.widget.ArticleCountDownView: a ring filled by reading progress.
package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArticleCountDownView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float process;

    public ArticleCountDownView(Context context) {
        this(context, null);
    }

    public ArticleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Progress from 0 to 1. */
    public void setProcess(float process) {
        this.process = Math.max(0f, Math.min(1f, process));
        invalidate();
    }

    /** A 48dp badge unless the layout gives a size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0x33000000);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFFFF5A3C);
        canvas.drawArc(oval, -90, 360 * process, false, paint);
    }
}
