/*
 * Checks a laid-out view tree for what a user would see as broken. shown walks the tree
 * depth-first into a flat list of Shown entries, each with a window rectangle, whether it lies
 * inside something that scrolls, and its depth. A view's subtree is then the run of following
 * entries with greater depth, which end, holdsContent, showsSomething and behind rely on. faults
 * passes over that list once and reports, one line each, zero size, off-screen, clipped, covered,
 * tappable without a label, and text too close to its background colour. contrast follows the WCAG
 * relative-luminance ratio.
 */
package com.zalnelix.phone.android.yaodian.start;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks at a laid-out window as a user would: each text, image and control that shows must have a size,
 * lie on the screen (or in something that scrolls), not lie under another view, carry a word or a picture
 * when it can be tapped, and not be written in the colour behind it.
 */
final class ScreenCheck {

    /** One shown view in drawing order, with its place in the window. */
    static final class Shown {
        final View view;
        /**
         * The rectangle comes from getLocationInWindow plus the view's own width and height, so
         * clipping by parents is not reflected in it.
         */
        final Rect rect;
        /**
         * True when any ancestor scrolls; such views are exempt from the off-screen and cut-off
         * checks.
         */
        final boolean scrolls;
        /**
         * The root has depth 0; subtree ranges in the list are found by comparing depths.
         */
        final int depth;

        Shown(View view, Rect rect, boolean scrolls, int depth) {
            this.view = view;
            this.rect = rect;
            this.scrolls = scrolls;
            this.depth = depth;
        }
    }

    private ScreenCheck() {
    }

    /** The views that show, in drawing order (a pager's pages off screen left out). */
    static List<Shown> shown(View root) {
        List<Shown> out = new ArrayList<>();
        collect(root, false, 0, out);
        return out;
    }

    private static void collect(View view, boolean inScroller, int depth, List<Shown> out) {
        // A view that is INVISIBLE or GONE is dropped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Adding the view before its children gives pre-order, with parents before children and
        // earlier siblings before later ones; the checks treat this order as drawing order.
        out.add(new Shown(view, new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()), inScroller, depth));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The view itself was recorded with only the inherited flag; its children also get its
            // own scroller status.
            boolean scrolls = inScroller || scroller(view);
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A ViewPager lays its pages side by side, and only the page whose left edge
                // equals scrollX is walked; for example, with scrollX 1080 only the child at left
                // 1080 is kept.
                if (view instanceof ViewPager && child.getLeft() != view.getScrollX()) {
                    continue;
                }
                collect(child, scrolls, depth + 1, out);
            }
        }
    }

    /**
     * Besides the known scrolling classes (NestedScrollView matched by class name), any view that
     * can still scroll down or right counts.
     */
    private static boolean scroller(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof HorizontalScrollView
                || view instanceof RecyclerView || view instanceof WebView || view instanceof ViewPager
                || view.getClass().getName().endsWith("NestedScrollView")
                || view.canScrollVertically(1) || view.canScrollHorizontally(1);
    }

    /**
     * A disabled view is never tappable; EditText and CompoundButton count without a click
     * listener.
     */
    static boolean tappable(View view) {
        return view.isEnabled() && (view.hasOnClickListeners() || view instanceof EditText || view instanceof android.widget.CompoundButton);
    }

    /**
     * Text made only of whitespace counts as no text.
     */
    private static boolean hasText(View view) {
        return view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().trim().length() > 0;
    }

    /**
     * A TextView counts as having a picture when any of its four compound drawables is set.
     */
    private static boolean hasImage(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof TextView) {
            for (Drawable d : ((TextView) view).getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Text, a picture or a control: what a user looks for on the screen. */
    private static boolean content(View view) {
        // EditText and AbsSpinner are listed apart from tappable so that they count as content
        // even when disabled.
        return hasText(view) || hasImage(view) || tappable(view) || view instanceof EditText || view instanceof AbsSpinner;
    }

    /**
     * A background counts only when it paints something: it is non-null, its alpha is above 0, and
     * it is not a ColorDrawable of a fully transparent colour.
     */
    private static boolean background(View view) {
        Drawable bg = view.getBackground();
        return bg != null && bg.getAlpha() > 0 && !(bg instanceof ColorDrawable && Color.alpha(((ColorDrawable) bg).getColor()) == 0);
    }

    static String describe(View view) {
        String id = "";
        try {
            // getResourceEntryName throws for an id that has no resource entry, and the id part is
            // then left empty.
            id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id made at run time has no name
        }
        String text = hasText(view) ? " \"" + ((TextView) view).getText().toString().replace('\n', ' ') + "\"" : "";
        // The quoted part is cut to 29 characters and closed with '…"'; for example, a
        // 40-character quoted part becomes 31.
        if (text.length() > 30) {
            text = text.substring(0, 29) + "…\"";
        }
        return view.getClass().getSimpleName() + id + text;
    }

    /**
     * The faults of the window of this size, one line each. A view that shows only after the screen opened
     * (not among opened, when given: a drop-down, a panel that code shows) may cover the others.
     */
    static List<String> faults(View root, int width, int height, java.util.Set<View> opened) {
        List<Shown> views = shown(root);
        List<String> faults = new ArrayList<>();
        Rect screen = new Rect(0, 0, width, height);
        // skipDepth hides the subtree of a view already reported for its size or place, so one
        // broken container gives one line: deeper entries are skipped until the walk returns to
        // that depth or shallower.
        int skipDepth = Integer.MAX_VALUE;
        for (int i = 0; i < views.size(); i++) {
            Shown s = views.get(i);
            if (s.depth > skipDepth) {
                continue;
            }
            skipDepth = Integer.MAX_VALUE;
            View v = s.view;
            // A view whose subtree holds no text, picture or control is layout only and is not
            // checked.
            boolean holds = holdsContent(views, i);
            if (!holds) {
                continue;
            }
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add("0 px: " + describe(v) + " " + s.rect.toShortString());
                skipDepth = s.depth;
                continue;
            }
            // The rectangle must lie wholly inside the given width and height; a view under a
            // scroller may lie outside, since scrolling brings it in.
            if (!s.scrolls && !screen.contains(s.rect)) {
                faults.add("off the screen: " + describe(v) + " " + s.rect.toShortString());
                skipDepth = s.depth;
                continue;
            }
            Rect visible = new Rect();
            // Cut off means that less than nine tenths of the area is visible after clipping by
            // parents, or none at all. For example, a 100×50 view showing 100×44 has 4400 < 4500
            // and is reported.
            if (!s.scrolls && (!v.getGlobalVisibleRect(visible) || visible.width() * visible.height() < s.rect.width() * s.rect.height() * 9 / 10)) {
                faults.add("cut off: " + describe(v) + " " + s.rect.toShortString() + " shows " + visible.toShortString());
                skipDepth = s.depth;
                continue;
            }
            // Containers of content pass through the size and place checks, but only content views
            // are checked for cover, labels and colour.
            if (!content(v)) {
                continue;
            }
            Rect seen = new Rect();
            // A scrolled view that is wholly out of sight is skipped; for one partly seen, the
            // centre of its visible part is the point tested.
            if (s.scrolls && !v.getGlobalVisibleRect(seen)) {
                continue;
            }
            int x = s.scrolls ? seen.centerX() : s.rect.centerX();
            int y = s.scrolls ? seen.centerY() : s.rect.centerY();
            // Only entries after this view's subtree are drawn over it, so the search starts at
            // end(views, i).
            for (int j = end(views, i); j < views.size(); j++) {
                Shown over = views.get(j);
                // A coverer must hold the centre point and differ in rectangle from this view,
                // which excludes same-sized wrappers. It must be among opened when that set is
                // given and be more than 3 px each way. It must also paint a background, or be
                // tappable lying over a tappable view. Only the first such view is reported.
                if (over.rect.contains(x, y) && !over.rect.equals(s.rect) && !isAncestor(v, over.view)
                        && (opened == null || opened.contains(over.view))
                        && over.rect.width() > 3 && over.rect.height() > 3
                        && (background(over.view) || tappable(v) && tappable(over.view))) {
                    faults.add("covered: " + describe(v) + " " + s.rect.toShortString() + " under " + describe(over.view) + " " + over.rect.toShortString());
                    break;
                }
            }
            // an image view is a picture's place: its picture comes from the network, which the test host doesn't load
            if (tappable(v) && !(v instanceof EditText) && !(v instanceof ImageView) && !showsSomething(views, i)) {
                faults.add("no word or picture: " + describe(v) + " " + s.rect.toShortString());
            }
            if (hasText(v) && !(v instanceof EditText)) {
                int text = ((TextView) v).getCurrentTextColor();
                Integer behind = behind(views, i, x, y);
                // A ratio below 1.5 is reported; for example, #999999 on #aaaaaa gives about 1.37.
                // Colours print as eight hex digits, alpha first.
                if (behind != null && contrast(text, behind) < 1.5) {
                    faults.add("text in its background's colour: " + describe(v) + " #" + Integer.toHexString(text) + " on #" + Integer.toHexString(behind));
                }
            }
        }
        return faults;
    }

    /** The index after view i's subtree. */
    private static int end(List<Shown> views, int i) {
        // Entries after i with greater depth are its subtree; for example, depths 1,2,3,2,1
        // starting at index 0 give 4.
        int k = i + 1;
        while (k < views.size() && views.get(k).depth > views.get(i).depth) {
            k++;
        }
        return k;
    }

    private static boolean isAncestor(View a, View b) {
        // Climbs parents while they are Views; the chain ends at the window's root, whose parent
        // is not a View.
        for (Object p = b.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == a) {
                return true;
            }
        }
        return false;
    }

    private static boolean holdsContent(List<Shown> views, int i) {
        // The range starts at i, so the view itself counts.
        for (int k = i; k < end(views, i); k++) {
            if (content(views.get(k).view)) {
                return true;
            }
        }
        return false;
    }

    private static boolean showsSomething(List<Shown> views, int i) {
        for (int k = i; k < end(views, i); k++) {
            View v = views.get(k).view;
            // && binds tighter than ||, so the hint only counts for a TextView that has a
            // non-empty hint and empty text.
            if (hasText(v) || hasImage(v) || background(v) || v instanceof TextView && ((TextView) v).getHint() != null
                    && ((TextView) v).getHint().length() > 0 && ((TextView) v).getText().length() == 0) {
                return true;
            }
        }
        return false;
    }

    /** The colour painted behind view i at this point: the last background drawn before it there, null for a picture. */
    private static Integer behind(List<Shown> views, int i, int x, int y) {
        // Walks back from i itself through every earlier entry, so ancestors and views drawn
        // before it are all candidates; the latest one containing the point decides.
        for (int k = i; k >= 0; k--) {
            Shown s = views.get(k);
            if (!s.rect.contains(x, y)) {
                continue;
            }
            Drawable bg = s.view.getBackground();
            if (bg != null) {
                // getCurrent resolves a state-list or similar drawable to the one drawn in the
                // current state.
                bg = bg.getCurrent();
            }
            Integer colour = null;
            if (bg instanceof ColorDrawable) {
                colour = ((ColorDrawable) bg).getColor();
            } else if (bg instanceof GradientDrawable && ((GradientDrawable) bg).getColor() != null) {
                colour = ((GradientDrawable) bg).getColor().getDefaultColor();
            }
            // A colour with alpha of 200 or less is treated as see-through and the search goes on;
            // for example, 0x80000000 is passed over.
            if (colour != null && Color.alpha(colour) > 200) {
                return colour;
            }
            // Any other background, such as a bitmap or a gradient without a single colour, is
            // taken as a picture; null is returned and the contrast check is skipped.
            if (bg != null && colour == null) {
                return null;
            }
        }
        // When nothing behind the point paints a colour, white is assumed.
        return Color.WHITE;
    }

    private static double luminance(int c) {
        double[] rgb = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) {
            // Linearises each sRGB channel: small values are divided by 12.92, and the rest go
            // through the 2.4 power curve.
            rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    static double contrast(int a, int b) {
        double la = luminance(a);
        double lb = luminance(b);
        // The ratio runs from 1 for equal colours to 21 for black on white, since (1 + 0.05) / (0
        // + 0.05) = 21.
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }
}
