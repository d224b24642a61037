/*
 * Cycles a caller-supplied list of prebuilt views in a ViewFlipper, each sliding in from the
 * bottom and out at the top. showViews stores the list, and addViewsAndFlip replaces all children
 * with it, wires a click listener reporting each view's list index and starts flipping for two or
 * more views. The interval and duration setters rerun initAnimations, which reloads both
 * animations with the current field values.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.Marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.List;

//ViewFlipper滚动广告栏
public class MarqueeViewTwo extends ViewFlipper {
    private Context context;
    /**
     * Milliseconds between flips.
     */
    private int flipInterval = 2000;
    private boolean customAnimDuration = false;
    /**
     * Milliseconds per slide, used only while customAnimDuration is true.
     */
    private int animDuration = 500;
    private List<View> views;

    public interface MarqueeViewTwoItemClickListener {
        void onItemClick(int position, View view);
    }
    private MarqueeViewTwoItemClickListener itemClickListener;

    /**
     * Reads an Integer tag from the displayed view; addViewsAndFlip sets no tags, so the tag comes
     * from the caller's views.
     */
    public int getPosition() {
        return (Integer) getCurrentView().getTag();
    }

    public List<View> getViewList() {
        return views;
    }

    /**
     * Takes effect only together with setSetAnimDuration(true); either order works because both
     * reload the animations.
     */
    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
        initAnimations(context, null, 0);
    }

    public void setInterval(int interval) {
        this.flipInterval = interval;
        initAnimations(context, null, 0);
    }

    public void setOnItemClickListener(MarqueeViewTwoItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSetAnimDuration(boolean set) {
        customAnimDuration = set;
        initAnimations(context, null, 0);
    }

    public void setViewList(List<View> views) {
        this.views = views;
    }

    public MarqueeViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context, attrs, 0);
    }

    /**
     * Runs from the constructor while the fields still hold their defaults. Later calls to
     * setInterval, setAnimDuration or setSetAnimDuration run it again to apply the new values.
     */
    private void initAnimations(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // Creates the list on the first run only, so later reruns keep the views the caller set.
        if (views == null) {
            views = new ArrayList<>();
        }
        setFlipInterval(flipInterval);
        Animation in = AnimationUtils.loadAnimation(this.context, R.anim.abc_slide_in_bottom); //向上滚动
        if (customAnimDuration) in.setDuration(animDuration);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(this.context, R.anim.abc_slide_out_top);
        if (customAnimDuration) out.setDuration(animDuration);
        setOutAnimation(out);
    }

    /**
     *  set views then start flipping
     *  @param views 事先写好的所有子view
     */
    public void showViews(List<View> views) {
        setViewList(views);
        addViewsAndFlip();
    }

    /**
     * Returns false and leaves the current children when the list is null or empty. Each view must
     * be free of another parent, since addView rejects a child that already has one.
     */
    public boolean addViewsAndFlip() {
        if (views == null || views.size() == 0) {
            return false;
        }
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final View child = views.get(i);
            // Copied into a final local so each listener reports its own index.
            final int position = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, child);
                    }
                }
            });
            addView(child);
        }
        if (views.size() > 1) {
            startFlipping();
        }
        return true;
    }
}
