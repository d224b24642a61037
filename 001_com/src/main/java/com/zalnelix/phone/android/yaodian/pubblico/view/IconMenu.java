/*
 * Builds a vertical white list of icon-and-text entries inside a focusable PopupWindow and shows
 * it as a drop-down under the anchor while it is being constructed. Each entry carries an
 * IconMenuItem whose id is its array index plus one. A tap dismisses the popup first and then
 * calls the listener, if one is set.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The title's pop-up menu of the older store page: one entry a pair of icon and text, numbered
 * from 1 in their order; it shows below its anchor as soon as it is made.
 */
public class IconMenu {

    /** An entry of the menu. */
    public static class IconMenuItem {
        private final int id;
        private final String title;

        IconMenuItem(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public interface IconMenuListener {
        void onMenuItemClick(IconMenuItem menuItem);
    }

    private final PopupWindow popup;
    private final View anchor;
    private IconMenuListener listener;

    /**
     * icons needs at least as many entries as texts, since icons[i] is read for each text; entries
     * appear in the arrays' order.
     */
    public IconMenu(Context context, View anchor, int[] icons, String[] texts) {
        this.anchor = anchor;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 12 dp in pixels, for example 36 px at density 3; each entry's right padding is twice
        // this value.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < texts.length; i++) {
            final IconMenuItem item = new IconMenuItem(i + 1, texts[i]);
            TextView entry = new TextView(context);
            entry.setText(texts[i]);
            entry.setTextColor(Color.parseColor("#333333"));
            entry.setGravity(Gravity.CENTER_VERTICAL);
            entry.setPadding(padding, padding, padding * 2, padding);
            entry.setCompoundDrawablePadding(padding);
            entry.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popup is assigned after this listener is created, but it is read only on a
                    // click, after construction has finished.
                    popup.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            list.addView(entry);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background together with outside-touchable lets a touch outside the popup dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // The menu is shown at once, so a listener set right after construction is still in place
        // before any click.
        show();
    }

    public void setOnMenuItemClickListener(IconMenuListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }
}
