/*
 * Builds clickable text tags from a list of strings. setTextViews replaces any earlier tags, and a
 * click goes to the listener with the tag's index in that list.
 */
package com.zalnelix.phone.android.yaodian.drug.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

import java.util.List;

/**
 * 一组可点击的文字标签，按行排开，放不下时换行；点击报出标签的序号
 */
public class MultipleTextViewGroup extends FlowLayout {

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    private ItemClickListener listener;

    public MultipleTextViewGroup(Context context) {
        super(context);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextViews(List<String> texts) {
        removeAllViews();
        // 8 dp in pixels: at a density of 2 this gives 16 px left and right and 8 px at the top
        // and bottom.
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        for (int i = 0; i < texts.size(); i++) {
            // The final copy is what the click listener captures, so each tag keeps its own index.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(texts.get(i));
            textView.setTextColor(getResources().getColor(R.color.greenishTeal));
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after the
                    // tags are built; without one, clicks do nothing.
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
            addView(textView);
        }
    }

    public void setOnMultipleTVItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
