/*
 * Searches a view tree depth-first, in child order, for the first TextView whose whole text equals
 * the given string. Button and EditText, being TextViews, also match. The Activity overload starts
 * at the window's decor view, and null means nothing matched.
 */
package com.zalnelix.phone.android.yaodian;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds a shown text on a screen (the older screens build many of their rows in code). */
public final class ViewText {
    private ViewText() {
    }

    public static TextView find(View view, String text) {
        // Exact, whole-text comparison; a view showing more than the text does not match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                // Returns the first match found in child order, so later matches are never
                // reached.
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }
}
