/*
 * Draws a column of index letters spread evenly over the view's height and turns touches into
 * letters. The touched row is found from the y position, highlighted, reported once per change and
 * shown in the optional overlay text view. Lifting or cancelling the touch clears the highlight
 * and hides the overlay.
 */
package com.zalnelix.phone.android.yaodian.drug.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a list: touching a letter reports it and shows it large in
 * the given text view.
 */
public class SideBar extends View {
    /**
     * The default letters; setB replaces them and redraws.
     */
    private String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Index of the highlighted letter, or -1 when there is none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setB(String[] letters) {
        b = letters;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (b.length == 0) {
            return;
        }
        // Example: a height of 540 with 27 letters gives rows of 20 px. The text size is 80% of a
        // row, at most 12 sp, and each letter's baseline sits at the bottom of its row.
        int singleHeight = getHeight() / b.length;
        paint.setTextSize(Math.min(singleHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0x33) : Color.DKGRAY);
            float x = getWidth() / 2f - paint.measureText(b[i]) / 2;
            canvas.drawText(b[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: y = 100 on that view gives 100 / 540 * 27 = 5, the letter "F". Indices below 0
        // or past the last letter are ignored.
        int c = b.length == 0 ? -1 : (int) (event.getY() / getHeight() * b.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < b.length) {
            // Reached only when the index differs from choose, so a letter is reported just once
            // while the finger stays on it.
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(b[c]);
            }
            if (textView != null) {
                textView.setText(b[c]);
                textView.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true keeps the whole gesture, moves and the final up included, coming to this
        // view.
        return true;
    }
}
