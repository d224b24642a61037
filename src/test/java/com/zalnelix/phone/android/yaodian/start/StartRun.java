/*
 * Runs the launcher activity, advances the simulated clock until it starts another activity, and
 * pages through a first-run guide if nothing has started by then. It then builds the started
 * activity, lets server replies arrive, prints the view tree and saves a picture. tapThroughGuide
 * searches the tree for a visible pager and clicks its last page; print recurses through visible
 * views and shows only a pager's current page.
 */
package com.zalnelix.phone.android.yaodian.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app under Robolectric, as the start command runs it (not a test of its own): the manifest's
 * launcher activity starts and passes on to the activity it opens, which is shown; its view tree
 * with the texts is printed and a picture of it written to target/start/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("started " + splash.getClass().getName());

        // The splash waits for its own timers (welcome, location): let the clock run until it goes on.
        // On a first run it shows a guide instead, which the user pages through to its last page and taps.
        Intent next = null;
        // Up to 100 steps of 100 ms, 10 s of simulated time. At step 60, 6 s in, the guide is
        // tapped through if nothing has started yet, and polling goes on.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            next = shadowOf(splash).getNextStartedActivity();
            if (i == 60 && next == null) {
                tapThroughGuide(splash.getWindow().getDecorView());
            }
        }
        assertNotNull("the launcher opened no activity", next);
        // Robolectric records the started intent without opening it, so the activity is built from
        // that intent here.
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        System.out.println("opened " + main.getClass().getName());

        // Let the server's replies arrive (they come on OkHttp's threads).
        for (int i = 0; i < 30; i++) {
            // Each round advances the main looper by 100 ms of simulated time and sleeps 50 ms of
            // real time, so replies from other threads can post to the looper and then run; 30
            // rounds last about 1.5 s of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View decor = main.getWindow().getDecorView();
        print(decor, "");
        // The decor must be laid out by now, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and mkdirs creates the missing
        // folders.
        File file = new File("target/start/main-screen.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file.getAbsolutePath());
    }

    /**
     * Depth-first search for a visible pager with an adapter. Other views' children are searched,
     * but a pager's children are not.
     */
    private static void tapThroughGuide(View view) {
        if (view instanceof ViewPager && view.getVisibility() == View.VISIBLE && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            // Runs the posts of the page change, so the last page's views are in place before
            // their listeners are checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Each child of the pager with a click listener is clicked, not only the one on
                // screen.
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    System.out.println("first run: the guide paged through and tapped");
                    pager.getChildAt(i).performClick();
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapThroughGuide(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Prints one line per visible view: the simple class name, its resource entry name if any, and
     * quoted text for a TextView, indented two spaces per level. Views that are not visible are
     * skipped together with their subtrees.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // an id made at run time has no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // of a pager only the page on screen
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    print(child, indent + "  ");
                }
            }
        }
    }
}
