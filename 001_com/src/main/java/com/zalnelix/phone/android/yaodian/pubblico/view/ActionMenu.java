/*
 * Builds a focusable popup around a ListView whose adapter makes one text row per position, with
 * icons[i] drawn to the left of labels[i]. Create the menu once per anchor, set the click
 * listener, then call show. The listener gets the row position, which indexes both arrays.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu of a title bar: a popup under the anchor with one row per icon and label.
 */
public class ActionMenu {
    private final View anchor;
    private final PopupWindow popup;
    private final ListView list;

    /**
     * icons and labels are paired by index. The row count comes from icons, so labels needs at
     * least as many entries or getView throws.
     */
    public ActionMenu(final Context context, View anchor, final int[] icons, final String[] labels) {
        this.anchor = anchor;
        // 10dp converted to pixels and rounded down: 27 at density 2.75. It pads each row and
        // spaces the icon from the text, with double padding on the right.
        final int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.length;
            }

            @Override
            public Object getItem(int position) {
                return labels[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad * 2, pad);
                row.setCompoundDrawablePadding(pad);
                row.setTextColor(Color.DKGRAY);
                row.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                row.setText(labels[position]);
                return row;
            }
        });
        // The last argument makes the popup focusable, so it takes touches and Back. With a
        // background set and outside touches allowed, a tap outside dismisses it.
        popup = new PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
