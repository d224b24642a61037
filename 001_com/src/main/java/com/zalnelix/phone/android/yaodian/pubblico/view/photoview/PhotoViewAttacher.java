/*
 * Takes over an ImageView's touch and layout events and zooms and pans its picture with three
 * matrices. baseMatrix fits the drawable into the view, suppMatrix holds the user's zoom and pan,
 * and drawMatrix is their product, which the view draws with. Pinch and double tap change
 * suppMatrix's scale, and a drag moves it only while zoomed. Every change goes through apply,
 * which keeps drawMatrix current. Single taps are mapped through drawMatrix to tell a hit on the
 * picture from a hit beside it, and a new view size refits the picture and drops any zoom.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted to the view, pinched or double-tapped to
 * zoom (1x to 3x) and dragged; a single tap reports where it fell, on the picture
 * (OnPhotoTapListener, as fractions of the picture) or beside it (OnViewTapListener).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Upper bound for the pinch zoom in onScale, as a multiple of the fitted size; a double tap
     * only ever goes to 2x or back to 1x.
     */
    private static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // setImageMatrix only takes effect with ScaleType.MATRIX, so this is set before any matrix
        // is applied.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // rect is the picture's on-screen bounds under the current zoom; with rect.left
                // 100 and width 400, a tap at x 300 is reported as 0.5.
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                                (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    }
                } else if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // getScale is suppMatrix's scale, so 1 means the fitted size, and the 1.01 margin
                // absorbs float drift. Zoomed to 2.5, a double tap yields 1/2.5 and resets to the
                // fit; at the fit it yields 2 and zooms in around the tap point.
                float scale = getScale() > 1.01f ? 1f / getScale() : 2f;
                if (scale < 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(scale, scale, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only while zoomed in; at the fitted size a drag leaves the picture where it
                // is.
                if (getScale() > 1.01f) {
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale to 1..MAX_SCALE and recomputes the factor that
                // reaches it: at 2.5x a pinch factor of 1.5 would give 3.75, clamped to 3, so 1.2
                // is applied; at 1x any shrinking factor becomes 1.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        // Runs at construction too; if the view has no size yet the fit is skipped, and the first
        // layout change with a new size does it.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /**
     * Fits a newly set picture to the view again.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth(), vh = imageView.getHeight();
        // Both matrices are reset even when fitting is impossible, so a new drawable or a new size
        // always starts unzoomed.
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // CENTER keeps the aspect ratio and centres the picture, leaving bars on the shorter
            // side.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            // Keeps the parent from intercepting while zoomed or while two fingers are down, so
            // panning and pinching stay here; at the fit with one finger the parent may take the
            // drag.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this listener.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of width or height refits; a move with the same size keeps the user's
        // zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the x scale; every scaling step here scales x and y by the same factor.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Uses drawMatrix, so the result is only current once apply has run for the latest change.
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the fit first and the user's zoom and pan after it, in view
        // coordinates, which is why suppMatrix can scale around touch points.
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
