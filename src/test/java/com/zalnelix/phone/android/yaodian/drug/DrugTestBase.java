/*
 * Test helpers for the drug screens: waits that report what was found, running the main looper's
 * clock, a login by preference, and reading lists and on-screen texts as strings. texts walks the
 * visible view tree, rowTexts builds each adapter row and joins their texts, and nextStarted waits
 * for and consumes the next intent an activity starts.
 */
package com.zalnelix.phone.android.yaodian.drug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Helpers of the drug part's tests: lists, the texts on screen, the next screen started. */
public abstract class DrugTestBase extends AppTestBase {

    /** waitUntil that tells what was there instead when the condition never held. */
    protected void waitUntil(BooleanSupplier condition, Supplier<String> found) {
        // found is called only when the wait fails, so building a costly description costs nothing
        // on success.
        try {
            waitUntil(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out waiting; found: " + found.get(), e);
        }
    }

    /** Lets the main looper's clock run on, so that posted frames (layout, drawing) happen. */
    protected static void drawFrames() {
        // idleFor advances the paused main looper by 100 ms and runs what was posted to fall due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void logIn() {
        // Being logged in here means only that pref_user_userid holds 1001.
        PrefsUtils.putString2("pref_user_userid", "1001");
    }

    /** The list's own adapter (without header rows). */
    protected static ListAdapter adapterOf(View list) {
        // PullToRefreshBase wraps the real list, so its refreshable view is used instead.
        if (list instanceof PullToRefreshBase) {
            list = ((PullToRefreshBase<?>) list).getRefreshableView();
        }
        ListAdapter adapter = (ListAdapter) ((AdapterView<?>) list).getAdapter();
        // A list with header rows wraps its adapter in HeaderViewListAdapter; unwrapping it keeps
        // headers out, so one header and three rows give a count of 3.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    protected static int count(View list) {
        // A list without an adapter counts 0.
        return adapterOf(list) == null ? 0 : adapterOf(list).getCount();
    }

    /** The texts of a list's rows, as they are drawn. */
    protected static String rowTexts(View list) {
        StringBuilder all = new StringBuilder();
        ListAdapter adapter = adapterOf(list);
        // Each row is built fresh with no convertView, under the list as parent, and rows are
        // separated by '|'.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            all.append(texts(adapter.getView(i, null, (ViewGroup) list))).append('|');
        }
        return all.toString();
    }

    /** Every text shown in the view and the views inside it. */
    protected static String texts(View view) {
        // Views that are INVISIBLE or GONE, and everything inside them, add nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // The TextView check comes first, so buttons and edit texts give their text; a TextView's
        // children are never visited.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are separated by spaces, so a contains check on text split across two
                // views fails.
                all.append(texts(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return all.toString();
    }

    protected static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits for the activity to start another screen and checks which. */
    protected Intent nextStarted(Activity activity, Class<?> expected) {
        // peekNextStartedActivity does not consume the intent, so the wait can poll it;
        // getNextStartedActivity then takes it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
