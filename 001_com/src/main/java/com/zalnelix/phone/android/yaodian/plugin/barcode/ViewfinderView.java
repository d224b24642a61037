/*
 * Recomputes the frame from the view's current size on every draw, so it follows layout changes
 * without any stored geometry. Decoder code adds candidate points through addPossibleResultPoint,
 * and drawViewfinder empties them. The points list is shared by those two callers and onDraw, so
 * all three synchronize on the view.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The square over the camera preview that the code is held in: the rest is dimmed, its frame is
 * drawn and the points that the decoder found are marked.
 */
public final class ViewfinderView extends View {
    /**
     * One paint serves the dim fill, the frame stroke and the dots, so each drawing step sets its
     * style and colour again before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> points = new ArrayList<ResultPoint>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The square in the middle, two thirds of the shorter side. */
    public Rect getFramingRect() {
        // Example: a 1080x1920 view gives size 720, left 180 and top 600. Before layout, width and
        // height are 0, so the rect is empty at 0,0.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    public synchronized void addPossibleResultPoint(ResultPoint point) {
        points.add(point);
        // postInvalidate may be called from a thread other than the UI thread, so points can
        // arrive straight from a decoding thread.
        postInvalidate();
    }

    public synchronized void drawViewfinder() {
        points.clear();
        // invalidate must run on the UI thread, unlike postInvalidate above.
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        paint.setStyle(Paint.Style.FILL);
        // An alpha of 0x99 (153 of 255, about 60 percent) over black dims the preview outside the
        // frame.
        paint.setColor(0x99000000);
        // These four rects (above, left, right and below the frame) cover the screen around it
        // without overlapping.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        for (ResultPoint point : points) {
            // Point coordinates are offset by the frame's top-left corner, so they are taken as
            // relative to the frame; every point added since the last drawViewfinder is drawn.
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6, paint);
        }
    }
}
