/*
 * Drives the app by simulated taps under Robolectric and collects ScreenCheck's faults for every
 * screen state, dialog and pop-up reached. A first-in, first-out queue of intents feeds walk, and
 * each intent is tagged with the touch depth it was reached at. walk opens the activity, checks
 * its first state through look, then repeatedly picks an untapped control, taps it with touch, and
 * follows any activity, dialog or pop-up the tap produced. follow queues newly started screens,
 * and the shared seenScreens set means each screen is queued once and each shown state is checked
 * once. Faults gather per screen name, and report fails the test with all of them at the end.
 */
package com.zalnelix.phone.android.yaodian.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.zalnelix.phone.android.yaodian.AppTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Walks the app on a phone of 360 by 740 dp from its start by touch, as a user does: the launcher passes to
 * the main screen, then each control on it is tapped where it shows, and each screen, dialog or tab that a
 * touch opens is looked at (ScreenCheck) and walked on, to the given number of touches. A control that no
 * touch at its place reaches fails the walk, as do the faults that ScreenCheck finds.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestBase {

    /**
     * Depth limit from the walk.touches property, default 2: a control is tapped only when it
     * first appeared at fewer touches than this. With 2, controls shown on a depth-0 screen and
     * those revealed by one tap (depth 1) are tapped, but controls first seen at depth 2 are not.
     */
    private static final int TOUCHES = Integer.getInteger("walk.touches", 2);
    /**
     * Cap on tap attempts in one walk call, from walk.taps with a default of 60; attempts whose
     * touch misses the control count too.
     */
    private static final int TAPS_PER_SCREEN = Integer.getInteger("walk.taps", 60);
    /**
     * Directory for PNG pictures, from walk.out; when it is set, taps, started intents, faults and
     * view trees are also printed.
     */
    private static final String OUT = System.getProperty("walk.out");

    /**
     * Faults per screen name, kept in the order found so the report reads in walk order.
     */
    private final Map<String, List<String>> faults = new LinkedHashMap<>();
    /**
     * Holds both screen keys (class name plus data, see follow) and view signatures (see look), so
     * one set stops a screen being queued twice and a state being checked twice.
     */
    private final Set<String> seenScreens = new HashSet<>();
    /**
     * Pending screens as pairs of the Intent and the Integer depth it was reached at; walkQueued
     * casts the pair back.
     */
    private final ArrayDeque<Object[]> queue = new ArrayDeque<>();
    /**
     * The last dialog and pop-up already checked, so one still reported as the latest after a
     * later tap is skipped.
     */
    private Dialog lastDialog;
    private PopupWindow lastPopup;

    /**
     * Grants every permission the manifest requests, so no permission prompt interrupts the walk.
     * With walk.open the listed activities are walked directly; otherwise the launcher runs and
     * the screen it starts is walked twice, signed out and then signed in.
     */
    @Test
    public void everyControlWithinReachShowsAndTakesATouch() throws Exception {
        // the user allows what the app asks for
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        // walk.open holds comma-separated fully qualified activity class names, each opened at
        // depth 0; walk.login set to true signs in first.
        if (System.getProperty("walk.open") != null) {
            if (Boolean.getBoolean("walk.login")) {
                signIn();
            }
            // a screen of one's choice, opened with a blank intent, instead of the start
            for (String open : System.getProperty("walk.open").split(",")) {
                walk(new Intent().setClassName(RuntimeEnvironment.getApplication(), open), 0);
            }
            // The screens opened above queue whatever they start, so the queue is drained here,
            // and report must follow because faults are only asserted there.
            walkQueued();
            report();
            return;
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start, resume and visible, so its decor view is
        // laid out before look measures it.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        look("SplashActivity", splash.getWindow().getDecorView(), null);
        // On a first run the splash shows a guide: swipe to its last page and tap it.
        for (ScreenCheck.Shown s : ScreenCheck.shown(splash.getWindow().getDecorView())) {
            // Only a pager with an adapter is paged; getCount() - 1 is the last page, for example
            // 4 for a five-page guide.
            if (s.view instanceof ViewPager && ((ViewPager) s.view).getAdapter() != null) {
                ((ViewPager) s.view).setCurrentItem(((ViewPager) s.view).getAdapter().getCount() - 1, false);
                settle();
                // On the last page, each control must take the touch; a miss fails the test at
                // once instead of being collected as a fault.
                for (View page : controls(splash.getWindow().getDecorView())) {
                    assertTrue("the guide's last page takes no touch", touch(splash.getWindow().getDecorView(), page));
                }
            }
        }
        Intent next = null;
        // Advances the main looper's clock 100 ms per round for up to 100 rounds, giving the
        // splash 10 s of simulated time to start the next screen.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the launcher opened no screen", next);
        // The started screen enters at depth 0; the splash itself is not tapped.
        queue.add(new Object[]{next, 0});
        walkQueued();
        // Signed in, as the login screen leaves the app, the main screen again: the screens behind the me tab open now.
        signIn();
        // walk opens the intent directly, not through follow, so the same screen opens again even
        // though its key is already in seenScreens. States whose signature was already seen return
        // early in look, so only states that are new after signing in add faults.
        queue.add(new Object[]{next, 0});
        walkQueued();
        report();
    }

    /**
     * Writes a user id and a token into the app's preferences through PrefsUtils; every screen
     * opened afterwards finds them there.
     */
    private static void signIn() {
        com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putString2("pref_user_userid", "1001");
        com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils.putString2("pref_user_token", "a_1001");
    }

    /** The screens left open keep no request running into the next test. */
    @After
    public void cancelRequests() {
        // Cancelled on both sides of settle: work that runs while settling can start new requests,
        // and the second call catches them.
        dispatcher().cancelAll();
        settle();
        dispatcher().cancelAll();
    }

    /**
     * Prints the size of seenScreens, which counts screen keys and signatures alike, and then one
     * line per fault as "screen: fault". It then asserts that the joined text is empty, so a
     * failure message lists every fault.
     */
    private void report() {
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, List<String>> e : faults.entrySet()) {
            for (String fault : e.getValue()) {
                all.append('\n').append(e.getKey()).append(": ").append(fault);
            }
        }
        System.out.println("walked " + seenScreens.size() + " screens" + all);
        assertEquals("", all.toString());
    }

    /**
     * walk may add to the queue while it runs, and poll takes the oldest entry first, so screens
     * are visited breadth-first by depth.
     */
    private void walkQueued() {
        while (!queue.isEmpty()) {
            Object[] item = queue.poll();
            walk((Intent) item[0], (Integer) item[1]);
        }
    }

    /**
     * Screens started while this one opens are queued at its own depth, and a screen that finishes
     * on opening is neither checked nor tapped. Controls are then tapped one per round until none
     * is left below the depth limit or the tap cap is hit.
     */
    private void walk(Intent intent, int touches) {
        Activity activity;
        String name = intent.getComponent().getShortClassName();
        try {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            settle();
        } catch (Throwable t) {
            System.out.println("could not open " + name + ": " + t);
            return;
        }
        follow(activity, touches);
        if (activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        String state = look(name, decor, null);
        // The views shown before any tap; they are handed to ScreenCheck.faults when a later,
        // changed state is checked.
        Set<View> opened = new HashSet<>();
        for (ScreenCheck.Shown s : ScreenCheck.shown(decor)) {
            opened.add(s.view);
        }
        // Keys of controls already tried, so each control is tried once per walk call, even after
        // the screen is reopened.
        Set<String> tapped = new HashSet<>();
        // Depth at which each control key first appeared: the screen's own depth for controls
        // present before a tap, or one more than the tapped control's depth for controls that show
        // up after that tap.
        Map<String, Integer> reachedAt = new LinkedHashMap<>();
        // A screen reached at TOUCHES or deeper is checked but never tapped, because this
        // condition fails at once.
        for (int tap = 0; tap < TAPS_PER_SCREEN && touches < TOUCHES; tap++) {
            if (activity.isFinishing()) {
                // a touch closed the screen (back): open it again for the controls left
                try {
                    activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                    settle();
                } catch (Throwable t) {
                    break;
                }
                if (activity.isFinishing()) {
                    break;
                }
                decor = activity.getWindow().getDecorView();
                // The reopened screen's first state was already checked, so only its signature is
                // taken, as the baseline for detecting changes.
                state = signature(decor);
                opened.clear();
                for (ScreenCheck.Shown s : ScreenCheck.shown(decor)) {
                    opened.add(s.view);
                }
            }
            View control = null;
            String key = null;
            // Collected again every round, because a tap may change what shows.
            List<View> controls = controls(decor);
            for (View v : controls) {
                // Controls not yet recorded count at the screen's own depth; putIfAbsent keeps an
                // earlier, deeper depth recorded after a tap.
                reachedAt.putIfAbsent(key(v), touches);
            }
            // Takes the first untried control, in ScreenCheck.shown order, whose depth is below
            // TOUCHES.
            for (View v : controls) {
                String k = key(v);
                if (!tapped.contains(k) && reachedAt.get(k) < TOUCHES) {
                    control = v;
                    key = k;
                    break;
                }
            }
            if (control == null) {
                break;
            }
            // Marked as tried before the touch, so a control the touch cannot reach is recorded as
            // a fault once and not retried.
            tapped.add(key);
            if (OUT != null) {
                System.out.println("tap " + name + " " + key);
            }
            // Whatever the tap opens lies one touch deeper than the control: a control first seen
            // at depth 0 gives screens and controls at depth 1.
            int depth = reachedAt.get(key) + 1;
            if (!touch(decor, control)) {
                // continue still counts the attempt against TAPS_PER_SCREEN.
                faults.computeIfAbsent(name, n -> new ArrayList<>()).add("not reached by a touch: " + key);
                continue;
            }
            follow(activity, depth);
            // Robolectric keeps the latest dialog shown. It is checked under a name that tells
            // which tap opened it, then dismissed so the next tap lands on the screen beneath.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                look(name + " dialog after " + key, dialog.getWindow().getDecorView(), null);
                dialog.dismiss();
                settle();
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup != lastPopup && popup.isShowing()) {
                lastPopup = popup;
                // The content view's root is checked, so the whole pop-up window is covered rather
                // than only its content.
                look(name + " pop-up after " + key, popup.getContentView().getRootView(), null);
                popup.dismiss();
                settle();
            }
            // A changed set of on-screen views on a screen still open is a new state. It is
            // checked with the first-shown views passed as opened, and the controls it adds take
            // the deeper depth; a closed screen is reopened at the top of the next round instead.
            String now = signature(decor);
            if (!now.equals(state) && !activity.isFinishing()) {
                state = look(name + " after " + key, decor, opened);
                for (View v : controls(decor)) {
                    reachedAt.putIfAbsent(key(v), depth);
                }
            }
        }
    }

    /** Queues the app's screens that the activity started, each once. */
    private void follow(Activity activity, int depth) {
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            // An implicit intent is resolved to a component through the package manager, so it can
            // be matched to the app's package and opened by class name.
            if (started.getComponent() == null) {
                android.content.pm.ResolveInfo found = activity.getPackageManager().resolveActivity(started, 0);
                if (found != null) {
                    started.setClassName(found.activityInfo.packageName, found.activityInfo.name);
                }
            }
            if (OUT != null) {
                System.out.println("started " + started);
            }
            // Only screens in the app's own package are queued. The key joins class name and data,
            // so the same screen with other data is walked again; null data joins as "null".
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(activity.getPackageName())
                    && seenScreens.add(started.getComponent().getClassName() + " " + started.getData())) {
                queue.add(new Object[]{started, depth});
            }
        }
    }

    /** Checks what shows, keeps its faults (and, when asked, a picture); answers its signature. */
    private String look(String name, View root, Set<View> opened) {
        String signature = signature(root);
        // A signature already seen returns at once, so a state reached again from another screen
        // or tap is checked, and its faults reported, only once.
        if (!seenScreens.add(signature)) {
            return signature;
        }
        // The root's own width and height serve as the screen bounds for the check.
        List<String> found = ScreenCheck.faults(root, root.getWidth(), root.getHeight(), opened);
        if (!found.isEmpty()) {
            faults.computeIfAbsent(name, n -> new ArrayList<>()).addAll(found);
        }
        if (OUT != null) {
            System.out.println("=== " + name + " " + root.getWidth() + "x" + root.getHeight());
            for (String fault : found) {
                System.out.println("FAULT " + fault);
            }
            for (ScreenCheck.Shown s : ScreenCheck.shown(root)) {
                System.out.println("  ".repeat(s.depth) + ScreenCheck.describe(s.view) + " " + s.rect.toShortString());
            }
            // A root with zero width or height gets no picture, since Bitmap.createBitmap rejects
            // zero sizes.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // Names begin with the current size of seenScreens so pictures sort in the order
                // found. Runs of characters other than letters, digits, '_', '.' and '-' become
                // one '_', so "Main dialog after X" gives "Main_dialog_after_X".
                File file = new File(OUT, seenScreens.size() + "-" + name.replaceAll("[^A-Za-z0-9_.-]+", "_") + ".png");
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (java.io.IOException e) {
                    // A picture that cannot be written fails the test.
                    throw new AssertionError(e);
                }
            }
        }
        return signature;
    }

    /**
     * Joins, in shown order and separated by ';', the description of each view whose rectangle
     * overlaps the root's bounds. Two states differ only when that list differs; views scrolled
     * fully off screen do not count.
     */
    private static String signature(View root) {
        StringBuilder s = new StringBuilder();
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        for (ScreenCheck.Shown v : ScreenCheck.shown(root)) {
            if (Rect.intersects(screen, v.rect)) {
                s.append(ScreenCheck.describe(v.view)).append(';');
            }
        }
        return s.toString();
    }

    /**
     * Identifies a control by its description and its top-left point in the window, as in "... at
     * 0,120"; a control moved by a scroll gets a new key and counts as a new control.
     */
    private static String key(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return ScreenCheck.describe(v) + " at " + at[0] + "," + at[1];
    }

    /** What a user can tap on the screen: controls that show and the first row of each list. */
    private static List<View> controls(View root) {
        List<View> out = new ArrayList<>();
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        for (ScreenCheck.Shown s : ScreenCheck.shown(root)) {
            View v = s.view;
            // Text fields and views lying wholly outside the root's bounds are left out.
            if (!Rect.intersects(screen, s.rect) || v instanceof EditText) {
                continue;
            }
            // A list row counts only when its list has an item click listener and the row is the
            // list's middle data row, so each list gets a single tap.
            if (ScreenCheck.tappable(v) || v.getParent() instanceof AbsListView
                    && ((AbsListView) v.getParent()).getOnItemClickListener() != null && v == middleRow((AbsListView) v.getParent())) {
                out.add(v);
            }
        }
        return out;
    }

    /** The row in the middle of the list's data rows that show (a list's empty loading rows left out). */
    private static View middleRow(AbsListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i sits at adapter position first-visible + i.
            int position = list.getFirstVisiblePosition() + i;
            // Rows of zero height, positions at or past getCount(), and rows with an invalid id
            // are left out.
            if (list.getChildAt(i).getHeight() > 0 && position < list.getCount()
                    && list.getItemIdAtPosition(position) != AbsListView.INVALID_ROW_ID) {
                rows.add(list.getChildAt(i));
            }
        }
        // With five data rows the index is 5 / 2 = 2, the third row; with none the result is null,
        // which no view equals, so controls adds no row.
        return rows.isEmpty() ? null : rows.get(rows.size() / 2);
    }

    /** Touches the middle of the view where it shows; false when the touch would land on another view. */
    private boolean touch(View root, View control) {
        Rect visible = new Rect();
        // A control with no visible part cannot be touched and is reported as not reached.
        if (!control.getGlobalVisibleRect(visible)) {
            return false;
        }
        int x = visible.centerX();
        int y = visible.centerY();
        View target = null;
        List<ScreenCheck.Shown> shown = ScreenCheck.shown(root);
        // Searches shown from its end and takes the last clickable, enabled view whose visible
        // rectangle holds the point as the view the touch lands on.
        for (int i = shown.size() - 1; i >= 0 && target == null; i--) {
            View v = shown.get(i).view;
            Rect r = new Rect();
            if ((v.isClickable() || v.isLongClickable()) && v.isEnabled() && v.getGlobalVisibleRect(r) && r.contains(x, y)) {
                target = v;
            }
        }
        boolean reached = false;
        // The touch counts when the hit view is the control or lies inside it. For a list row it
        // also counts when the hit view is the row's list or lies inside that list, since the list
        // takes the touch for its rows.
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            reached |= v == control || v == control.getParent() && control.getParent() instanceof AbsListView;
        }
        if (!reached) {
            System.out.println("touch on " + ScreenCheck.describe(control) + " lands on " + (target == null ? null : ScreenCheck.describe(target)));
            return false;
        }
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        root.getLocationOnScreen(at);
        // Coordinates are made relative to the root by subtracting its screen position. Down and
        // up are 50 ms apart, matched by the 50 ms idle between them, so this is a short tap.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - at[0], y - at[1], 0);
        try {
            root.dispatchTouchEvent(down);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.dispatchTouchEvent(up);
            settle();
        } catch (Throwable t) {
            System.out.println("tapping " + ScreenCheck.describe(control) + " threw " + t);
        }
        return true;
    }

    /** Runs the replies in (at most 3 s) and the next 300 ms. */
    private void settle() {
        try {
            // Waits for replies for at most 3000 ms of the test's time.
            waitForReplies(3_000);
        } catch (AssertionError e) {
            // a reply that never ends (a poll), or a screen that keeps posting, leaves the screen as it is
        }
        // The 300 ms idle then runs posts and animations due soon after the replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
