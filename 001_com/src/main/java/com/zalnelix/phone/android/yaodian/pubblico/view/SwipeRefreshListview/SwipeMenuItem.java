/*
 * Holds one button's settings, which the list's Row reads when it builds the button; the setters
 * only store values and check nothing.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width, padding and title.
 */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    /**
     * In pixels; this is the button's fixed width and its share of the distance a row can be
     * swiped.
     */
    int width;
    int padding;
    String title;
    /**
     * In scaled pixels; the button text defaults to 14 sp, in white.
     */
    int titleSize = 14;
    int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
