/*
 * A clickable text span that passes taps to a View.OnClickListener, skipping a null one, and draws
 * its text underlined in a given color.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.CollapsibleTextView;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UnderlinedClickSpan extends ClickableSpan {
    View.OnClickListener clickListener;
    private Context context;
    /**
     * Color resource id, resolved through the context on every draw.
     */
    private int color;

    public UnderlinedClickSpan(Context context, View.OnClickListener listener, int color) {
        this.clickListener = listener;
        this.context = context;
        this.color = color;
    }

    @Override public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(color));
        ds.setUnderlineText(true);
    }
}
