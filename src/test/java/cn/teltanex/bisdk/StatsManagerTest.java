package cn.teltanex.bisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.teltanex.bisdk.util.DeviceUtils;

/**
 * The statistics SDK's screen records, kept in its cache file (the stand-in's PayloadTask) as they are not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {

    static class FirstScreen extends ContextWrapper {
        FirstScreen(Context base) {
            super(base);
        }
    }

    static class SecondScreen extends ContextWrapper {
        SecondScreen(Context base) {
            super(base);
        }
    }

    @Test
    public void theCloseRecordNamesTheClosedScreenWhenTheNextOneOpensBeforeItIsWritten() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File cache = new File(DeviceUtils.getCacheDirectory(app));
        cache.delete();
        // An event still being made (its version look-up waits) keeps the SDK's thread busy.
        final CountDownLatch busy = new CountDownLatch(1);
        StatsManager.recordEvent(new ContextWrapper(app) {
            @Override
            public PackageManager getPackageManager() {
                try {
                    busy.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return super.getPackageManager();
            }
        }, "busy", "");
        Context first = new FirstScreen(app);
        StatsManager.recordOpen(first);
        StatsManager.recordClose(first);
        StatsManager.recordOpen(new SecondScreen(app));
        busy.countDown();

        JSONObject view = null;
        long end = System.currentTimeMillis() + 5000;
        while (view == null) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
            if (cache.exists()) {
                for (String line : Files.readAllLines(cache.toPath(), StandardCharsets.UTF_8)) {
                    if (line.contains("biViews")) {
                        view = new JSONObject(line).getJSONArray("biViews").getJSONObject(0);
                    }
                }
            }
        }
        assertEquals(DeviceUtils.getActivityName(first), view.getString("activity"));
    }
}
