/*
 * Robolectric tests of OldMainActivity: switching tabs shows and hides fragments, and a closed
 * screen stops its heartbeat requests. Each step is followed by waitForReplies so that the server
 * calls made by newly shown fragments finish before any checks. The heartbeat test wraps the
 * server's route to count requests, and always restores the route afterwards.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.employee.fragment.EmployeeFragment;
import com.zalnelix.phone.android.yaodian.me.fragment.MeFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.store.fragment.IndexFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import appserver.AppServer;

public class OldMainActivityTest extends AppTestBase {

    /** The older main screen's tabs: each shows its fragment over the others, which keep theirs. */
    @Test
    public void tabsSwitchToTheirFragments() {
        OldMainActivity main = Robolectric.buildActivity(OldMainActivity.class).setup().get();
        waitForReplies();
        // currentFragment is read directly; after setup it is the home IndexFragment, kept to
        // check later that the same instance comes back.
        Fragment home = main.currentFragment;
        assertTrue(home instanceof IndexFragment);

        main.radioButton2.performClick();
        waitForReplies();
        assertTrue(main.currentFragment instanceof EmployeeFragment);
        assertTrue(home.isHidden());
        assertFalse(main.currentFragment.isHidden());
        // The checked tab's text takes pubblico_main_color, while the unchecked first tab's text
        // must differ from it.
        int checked = main.getResources().getColor(R.color.pubblico_main_color);
        assertEquals(checked, main.radioButton2.getCurrentTextColor());
        assertFalse(checked == main.radioButton1.getCurrentTextColor());

        main.radioButton5.performClick();
        waitForReplies();
        assertTrue(main.currentFragment instanceof MeFragment);

        main.radioButton1.performClick();
        waitForReplies();
        // Going back to the first tab shows the very same fragment instance again, and only one
        // IndexFragment exists in the fragment manager, so no new one was added.
        assertSame(home, main.currentFragment);
        assertFalse(home.isHidden());
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IndexFragment).count());
    }

    /** A heartbeat user's older main screen, once closed, sends no more beats. */
    @Test
    public void aClosedScreenSendsNoMoreHeartbeats() throws InterruptedException {
        // With these prefs set, the screen is expected to send heartbeats, and the test waits
        // below for the first one to arrive.
        PrefsUtils.putString2("pref_user_userid", "1001");
        PrefsUtils.putString2("pref_user_source", "1");
        PrefsUtils.putString2("pref_heart_beat_time", "1");
        AtomicInteger beats = new AtomicInteger();
        // The existing handler is wrapped so that each heartbeat is counted while the server still
        // replies as before.
        AppServer.Handler beat = server.handler("UserCenter/heartBeat");
        server.route("UserCenter/heartBeat", request -> {
            beats.incrementAndGet();
            return beat.handle(request);
        });
        try {
            ActivityController<OldMainActivity> main = Robolectric.buildActivity(OldMainActivity.class).setup();
            waitUntil(() -> beats.get() > 0);
            main.pause().stop().destroy();
            waitForReplies();
            // The count is taken once the destroyed screen's pending replies are done; after 2.5
            // seconds and another wait it must not have grown.
            int sent = beats.get();
            Thread.sleep(2500);
            waitForReplies();
            assertEquals(sent, beats.get());
        } finally {
            // Restoring the original handler in finally keeps the counting wrapper out of later
            // tests, even if an assertion fails.
            server.route("UserCenter/heartBeat", beat);
        }
    }
}
