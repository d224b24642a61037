/*
 * Plain data item for IconTextAdapter that holds a drawable resource id, a title and an image URL.
 * Nothing here assigns the URL, so items built through these constructors carry a null URL, which
 * IconTextAdapter treats as a cue to show the drawable.
 */
package com.zalnelix.phone.android.yaodian.drug.widget.hgv;

import androidx.annotation.DrawableRes;

public class IconTextItem {
    @DrawableRes
    private int iconRes;
    private CharSequence title;
    private String imageUrl;
    public IconTextItem() {
    }

    public IconTextItem(@DrawableRes int iconRes, CharSequence title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CharSequence getTitle() {
        return title;
    }
}
