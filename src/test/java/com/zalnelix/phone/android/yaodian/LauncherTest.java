/*
 * Checks the manifest's launcher entry without AppServer, since this class does not extend
 * AppTestBase. One test asks the package manager for main launcher activities in the app's package
 * and expects exactly SplashActivity. The other builds whatever activity the launch intent names
 * through the full setup lifecycle and checks that it does not finish at once.
 */
package com.zalnelix.phone.android.yaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void manifestLauncherIsSplashActivity() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.zalnelix.phone.android.yaodian");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Exactly one match, so a second launcher entry fails the test as well as a missing one.
        assertEquals(1, found.size());
        assertEquals("com.zalnelix.phone.android.yaodian.pubblico.activity.SplashActivity",
                found.get(0).activityInfo.name);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherActivityStarts() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalnelix.phone.android.yaodian");
        // The class is loaded by name from the launch intent; the cast is unchecked, hence the
        // suppression above.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertFalse(activity.isFinishing());
    }
}
