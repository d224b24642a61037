/*
 * Checks the full-screen image viewers. A plain FragmentActivity host calls ActivityLauncher, the
 * started intent is read back from the host's shadow, and that intent is used to build the viewer.
 * This way each test covers both the extras the launcher writes and the way the viewer reads them.
 * The tests cover the start position and page indicator, a save that fails, and deletion confirmed
 * through a dialog that returns the deleted position.
 */
package com.zalnelix.phone.android.yaodian.pubblico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.PicViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Viewing images full screen, saving one, and deleting one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewersTest {

    /**
     * Three remote addresses, so the pager shows three pages; ActivityLauncher receives an
     * ArrayList, so the list is built as one.
     */
    private static final ArrayList<String> URLS = new ArrayList<>(Arrays.asList(
            "http://img.app-backend.example/a.jpg", "http://img.app-backend.example/b.jpg", "http://img.app-backend.example/c.jpg"));

    @Test
    public void theViewerOpensAtTheTappedImage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Position 1 is zero-based, so the viewer must open on the second image.
        ActivityLauncher.showImages(host, 1, URLS);
        Intent open = shadowOf(host).getNextStartedActivity();

        ShowImagePagerActivity viewer = Robolectric.buildActivity(ShowImagePagerActivity.class, open).setup().get();
        PicViewPager pager = (PicViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The indicator is one-based, so position 1 of 3 reads "2/3".
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void savingALocalImageThatCannotBeWrittenSaysSo() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ToastUtils needs a context before the failure toast can be shown.
        ToastUtils.init(host);
        File photo = new File(host.getCacheDir(), "local.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A local file path is passed in place of a URL, so the save reads from disk and not from
        // the network.
        ActivityLauncher.showImagesFrom(host, 0, new ArrayList<>(Collections.singletonList(photo.getPath())), "wei");
        Intent open = shadowOf(host).getNextStartedActivity();

        ShowImagePagerActivity viewer = Robolectric.buildActivity(ShowImagePagerActivity.class, open).setup().get();
        // the test host has no camera folder, so writing there fails
        viewer.findViewById(R.id.save_image).performClick();
        // The save result reaches the UI through the main looper, so the looper is idled before
        // the toast is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAnImageReturnsItsPosition() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The viewer is opened on position 2, the last of the three images.
        ActivityLauncher.showDeletableImages(host, 2, URLS, 7);
        Intent open = shadowOf(host).getNextStartedActivity();

        DeleteImagePagerActivity viewer = Robolectric.buildActivity(DeleteImagePagerActivity.class, open).setup().get();
        // The title bar's right button asks for confirmation; the dialog's positive button
        // confirms it.
        viewer.findViewById(R.id.pubblico_layout_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // The position comes back as a String extra ("2"), not as an int.
        assertEquals("2", shadowOf(viewer).getResultIntent().getStringExtra("position"));
    }
}
