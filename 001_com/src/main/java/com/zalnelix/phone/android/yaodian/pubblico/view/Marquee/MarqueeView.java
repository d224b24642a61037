/*
 * Cycles a list of text notices one at a time in a ViewFlipper; readAttributes takes their look
 * and timing from XML attributes. showNotices or showNoticesWithAnim stores the list and calls
 * startMarquee, which resets the flipper, shows the first notice and starts flipping when there
 * are two or more. After each in-animation ends, the listener advances currentIndex, wrapping to
 * 0, and fills the next child through createNoticeView, which reuses at most three TextViews. Each
 * TextView carries its notice index as a tag, which getPosition reads for the click callback.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.Marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.List;

// ViewFlipper的广告栏
public class MarqueeView extends ViewFlipper {

    /**
     * Index of the notice most recently prepared; createNoticeView copies it into the view's tag.
     */
    private int currentIndex; //当前文字index
    /**
     * True only when XML sets an animation duration; otherwise the anim resources keep their own
     * durations.
     */
    private boolean customDuration = false; //是否设置动画时长
    private boolean hasFlipAnim = false;  //是否具有动画
    private boolean singleLine = false;   //是否单行

    private int animDuration = 1000;    //动画时长，默认为1s
    /**
     * Milliseconds between flips; XML can override it.
     */
    private int flipInterval = 3000;
    private int animType = 0;          //动画类型 默认为向上滚动
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;    //默认居左对齐
    private int textColor = Color.WHITE;   //默认白色
    /**
     * In sp; a dimension given in XML is converted before use.
     */
    private int textSize = 14;             //默认14

    @AnimRes
    private int inAnimRes = R.anim.anim_bottom_in;  //进场动画
    @AnimRes private int outAnimRes = R.anim.anim_top_out;   //出场动画

    /**
     * Held by reference and replaced on every non-empty showNotices call.
     */
    private List<? extends CharSequence> notices = new ArrayList<>();
    public interface MarqueeViewItemClickListener {
        void onItemClick(int position, TextView textView);
    }
    private MarqueeViewItemClickListener itemClickListener;

    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * Returns the notice index stored in the displayed TextView's tag, not the child's position in
     * the flipper.
     */
    public int getPosition() {
        return (Integer) getCurrentView().getTag();
    }

    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = notices;
    }

    public void setOnItemClickListener(MarqueeViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    /**
     * read all Attributes
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyle, 0);
        flipInterval = typedArray.getInteger(R.styleable.MarqueeViewStyle_marqueeviewStyle_interval, flipInterval);
        // hasValue is checked so animDuration is applied only when the attribute is actually
        // given.
        customDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_marqueeviewStyle_animDuration);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_marqueeviewStyle_animDuration, animDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_marqueeviewStyle_singleLine, false);
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_marqueeviewStyle_textSize)) {
            // getDimension returns pixels, which go through MarqueeUtils.pxToSp because
            // TextView.setTextSize(float) takes sp.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_marqueeviewStyle_textSize, textSize);
            textSize = MarqueeUtils.pxToSp(context, textSize);
        }

        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_marqueeviewStyle_textColor, textColor);

        // Values outside 0 to 2 keep the default left, vertically centered alignment.
        int gravityValue = typedArray.getInt(R.styleable.MarqueeViewStyle_marqueeviewStyle_gravity, 0);
        switch (gravityValue) {
            case 0: //Left
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1: //Center
                gravity = Gravity.CENTER;
                break;
            case 2: //Right
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        hasFlipAnim = typedArray.hasValue(R.styleable.MarqueeViewStyle_marqueeviewStyle_animType);
        animType = typedArray.getInt(R.styleable.MarqueeViewStyle_marqueeviewStyle_animType, animType);
        // With no animType attribute, or a value outside 0 to 3, the enter-from-bottom,
        // exit-at-top pair is used.
        if (hasFlipAnim) {
            switch (animType) {
                case 0: //向上滚动
                    inAnimRes = R.anim.anim_bottom_in;
                    outAnimRes = R.anim.anim_top_out;
                    break;
                case 1: //向下滚动
                    inAnimRes = R.anim.anim_top_in;
                    outAnimRes = R.anim.anim_bottom_out;
                    break;
                case 2: //向左滚动
                    inAnimRes = R.anim.anim_right_in;
                    outAnimRes = R.anim.anim_left_out;
                    break;
                case 3: //向右滚动
                    inAnimRes = R.anim.anim_left_in;
                    outAnimRes = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }

        typedArray.recycle();

        setFlipInterval(flipInterval);

    }

    public void showNotices(List<? extends CharSequence> notices) {
        showNoticesWithAnim(notices, inAnimRes, outAnimRes);
    }

    public void showNoticesWithAnim(List<? extends CharSequence> notices, @AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        // An empty list returns at once and leaves whatever is already showing.
        if (MarqueeUtils.isEmpty(notices))
            return;
        setNotices(notices);
        startMarquee(inAnimResId, outAnimResId);
    }

    private boolean startMarquee(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        // Every call restarts from the first notice with fresh children, the earlier flipping and
        // animations stopped.
        removeAllViews();
        clearAnimation();
        stopFlipping();
        // Animations are cleared so that with a single notice nothing animates and no listener is
        // attached below.
        setInAnimation(null);
        setOutAnimation(null);
        currentIndex = 0;
        addView(createNoticeView(notices.get(currentIndex)));
        // A single notice stays still; flipping starts only for two or more.
        if (notices.size() > 1) {
            setAnimations(inAnimResId, outAnimResId);
            startFlipping();
        }

        // Present only when setAnimations ran, which means there are two or more notices.
        if (getInAnimation() != null)
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Wraps so the notices repeat: with 3 notices the index runs 1, 2, 0, 1 and so
                    // on.
                    currentIndex++;
                    if (currentIndex >= notices.size())
                        currentIndex = 0;
                    TextView tv = createNoticeView(notices.get(currentIndex));
                    // A reused child already sits in the flipper, and adding it again would throw,
                    // so only newly created views are added.
                    if (tv.getParent() == null) {
                        addView(tv);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        return true;
    }

    private void setAnimations(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        Animation in = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        // Loaded animations keep the duration from the resource unless XML set one.
        if (customDuration)
            in.setDuration(animDuration);
        setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        if (customDuration)
            out.setDuration(animDuration);
        setOutAnimation(out);
    }

    private TextView createNoticeView(CharSequence text) {
        // Takes the child after the displayed one, index modulo 3, and creates a view only when
        // that slot is empty, so the flipper holds at most three TextViews that are refilled in
        // turn.
        TextView tv = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (tv == null) {
            tv = new TextView(getContext());
            tv.setGravity(gravity);
            tv.setTextColor(textColor);
            tv.setTextSize(textSize);
            tv.setSingleLine(singleLine);
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE); //单行时，会走马灯效果
        }
        // Set again on reused views; it reports getPosition, the tag of the view shown at click
        // time.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getPosition(), (TextView) view);
                }
            }
        });
        tv.setText(text);
        // The caller has already advanced currentIndex, so the tag matches the text just set.
        tv.setTag(currentIndex); //设置tag， 用于onItemClickListener的回调
        return tv;
    }
}
