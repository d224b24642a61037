/*
 * Animates a red dot that flies from one view to another on top of the activity's window and is
 * removed when it lands. animate() places the dot once, then on every frame interpolates its
 * position along the straight line and lifts it by arc(). Subclasses change the flight's shape and
 * speed by overriding arc() and duration().
 */
package com.zalnelix.phone.android.yaodian.store.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adding to the cart: a dot flies in an arc from the tapped view to the cart view, over the whole window, and
 * goes away when it arrives.
 */
public class CartFlyAnimator {

    protected final Activity activity;

    public CartFlyAnimator(Activity activity) {
        this.activity = activity;
    }

    /** How far above the straight line the dot rises at t (0..1), in pixels. */
    protected float arc(float t, float distance) {
        // A parabola that is zero at t = 0 and t = 1 and peaks at t = 0.5 with a height of
        // distance / 3. For example, a 300 px flight rises 4·300·0.25/3 = 100 px above the line at
        // its midpoint.
        return 4 * distance * t * (1 - t) / 3;
    }

    protected long duration() {
        return 600;
    }

    public void animate(View from, View to) {
        // Without both end views there is nothing to measure, so no dot is added.
        if (from == null || to == null) {
            return;
        }
        // The decor view is the window's root, so the dot is drawn over all the activity's
        // content, and window coordinates from getLocationInWindow apply to it directly.
        final ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // The dot is 16 dp; at density 2 that is 32 px.
        int size = (int) (16 * activity.getResources().getDisplayMetrics().density);
        int[] start = new int[2];
        int[] end = new int[2];
        from.getLocationInWindow(start);
        to.getLocationInWindow(end);
        // Top-left corner that puts the dot's centre on the view's centre. For example, a view at
        // x 100 that is 80 wide with a 32 px dot gives 100 + 40 − 16 = 124.
        final float x0 = start[0] + from.getWidth() / 2f - size / 2f;
        final float y0 = start[1] + from.getHeight() / 2f - size / 2f;
        final float x1 = end[0] + to.getWidth() / 2f - size / 2f;
        final float y1 = end[1] + to.getHeight() / 2f - size / 2f;
        // The straight-line length between the two positions sets the arc's height, so longer
        // flights rise higher.
        final float distance = (float) Math.hypot(x1 - x0, y1 - y0);

        final View dot = new View(activity);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0xFFF23030);
        dot.setBackground(shape);
        window.addView(dot, new ViewGroup.LayoutParams(size, size));
        dot.setX(x0);
        dot.setY(y0);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                dot.setX(x0 + (x1 - x0) * t);
                // Screen y grows downward, so subtracting the lift moves the dot up.
                dot.setY(y0 + (y1 - y0) * t - arc(t, distance));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when the animation finishes, and also after a cancel, so the dot never
                // stays on the window.
                window.removeView(dot);
            }
        });
        animator.start();
    }
}
