/*
 * Draws five stars side by side, each first in light grey and then in orange, clipped to the part
 * the rank covers, so a rank of 3.5 shows three full stars and half of the fourth. setRank clamps
 * the value and redraws. The one shared Path is rebuilt for every star drawn.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rating of five stars; setRank fills them from the left (0 to 5, halves show).
 */
public class ScoreView extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rank;

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRank(float rank) {
        // Clamps to the range 0 to 5, so -1 shows no stars and 7 shows all five.
        this.rank = Math.max(0, Math.min(STARS, rank));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default star cell is a 14 dp square; the wanted width is five cells plus horizontal
        // padding, and resolveSize lets the parent's spec cut it down.
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is the smaller of a fifth of the inner width and the inner height, so the
        // stars stay square when the view is stretched.
        float size = Math.min((getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS,
                getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STARS; i++) {
            float cx = getPaddingLeft() + size * i + size / 2, cy = getPaddingTop() + size / 2;
            makeStar(cx, cy, size * 0.48f);
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // The fraction of star i to fill: a rank of 3.5 gives 1 for i 0 to 2, 0.5 for i 3, and
            // a negative value, so nothing, for i 4.
            float filled = Math.min(1, rank - i);
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(cx - size / 2, 0, cx - size / 2 + size * filled, getHeight());
                paint.setColor(Color.rgb(0xFF, 0xA5, 0x00));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Builds a ten-point outline starting at the top, alternating the outer radius r and the inner
     * radius 0.4 r every 36 degrees; y is subtracted because canvas y grows downwards.
     */
    private void makeStar(float cx, float cy, float r) {
        star.reset();
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 2 + k * Math.PI / 5;
            float rr = k % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (rr * Math.cos(a)), y = cy - (float) (rr * Math.sin(a));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
