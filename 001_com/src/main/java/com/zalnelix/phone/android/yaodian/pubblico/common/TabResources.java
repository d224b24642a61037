/*
 * Looks the resources up through YDApplication's instance on every call, so that instance must
 * exist first. All five tabs share the same two icons and two text colours; the tab index matters
 * only to hasIcons.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.zalnelix.phone.android.yaodian.R;

/**
 * The older main screen's bottom tabs (home, health, news, messages, me): each tab's icon and text colour,
 * checked and not. A tab without icons keeps the look its layout gives it.
 */
public class TabResources {

    private static final int TABS = 5;

    public static boolean hasIcons(int tab) {
        // Indices 0 through 4 have icons. Any other index makes the caller keep the layout's own
        // look.
        return tab >= 0 && tab < TABS;
    }

    public static Drawable getCheckedIcon(int tab) {
        return res().getDrawable(R.drawable.old_main_tab_icon_checked);
    }

    public static Drawable getUncheckedIcon(int tab) {
        return res().getDrawable(R.drawable.old_main_tab_icon);
    }

    public static int getCheckedTextColor(int tab) {
        return res().getColor(R.color.pubblico_main_color);
    }

    public static int getUncheckedTextColor(int tab) {
        return res().getColor(R.color.pubblico_title_color_333333);
    }

    private static Resources res() {
        return YDApplication.getInstance().getResources();
    }
}
