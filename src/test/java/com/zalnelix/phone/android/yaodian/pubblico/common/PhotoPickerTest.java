/*
 * Tests PhotoPicker's two ways of getting pictures. On the camera path, pickPhoto shows a choice
 * dialog whose first item starts ACTION_IMAGE_CAPTURE with a FileProvider output URI. The test
 * writes bytes into the file behind that URI, as a camera app would, and handleResult with
 * REQUEST_CAMERA hands back that file. On the album path, pickPhotos starts PicSelectActivity, the
 * test runs that screen with a preset selection and confirms it, and handleResult with
 * REQUEST_ALBUM passes the paths through in order.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.PicSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picking a photo with the camera, and several from the album screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    @Test
    public void aPhotoTakenWithTheCameraIsHandedBack() throws Exception {
        // FileProvider keeps each authority's folders for the whole process; every test here has a cache folder of its own
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible, and get(null) reads it
        // without an instance.
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoPicker picker = new PhotoPicker(screen);

        picker.pickPhoto();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the choice dialog starts the camera.
        shadowOf(choice).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is where the camera is told to write; its authority must be the provider
        // declared for the app.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalnelix.phone.android.yaodian.FileProvider", output.getAuthority());

        // The camera app writes the photo where it was asked to (a file of the app's cache).
        assertEquals("cache", output.getPathSegments().get(0));
        // The URI path is "/cache/<name>", so stripping that prefix gives the name relative to
        // getCacheDir(); for example, "/cache/x.jpg" maps to cacheDir/x.jpg.
        File shot = new File(screen.getCacheDir(), output.getPath().substring("/cache/".length()));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3});
        }
        File[] picked = new File[1];
        // The camera result comes with no data intent; the length of 3 then shows that the file
        // handed back is the one written above.
        picker.handleResult(PhotoPicker.REQUEST_CAMERA, Activity.RESULT_OK, null, (PhotoPicker.PhotoPickCallback) file -> picked[0] = file);
        assertNotNull(picked[0]);
        assertEquals(3, picked[0].length());
    }

    @Test
    public void severalPhotosComeFromTheAlbumScreen() {
        Activity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoPicker picker = new PhotoPicker(screen);

        // The album screen is started directly, with no dialog first, so the intent can be read at
        // once.
        picker.pickPhotos(3, null);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(PicSelectActivity.class.getName(), album.getComponent().getClassName());

        ArrayList<String> selected = new ArrayList<>(Arrays.asList("file:///sdcard/a.jpg", "file:///sdcard/b.jpg"));
        // The selection is put into the captured intent so that PicSelectActivity opens with two
        // photos already chosen.
        album.putStringArrayListExtra("selectedPhoto", selected);
        PicSelectActivity albumScreen = Robolectric.buildActivity(PicSelectActivity.class, album).setup().get();
        // Confirming finishes the screen and sets its result, which the shadow then exposes for
        // handleResult.
        albumScreen.findViewById(R.id.pic_select_ok).performClick();
        assertTrue(albumScreen.isFinishing());

        ArrayList<String> handed = new ArrayList<>();
        picker.handleResult(PhotoPicker.REQUEST_ALBUM, shadowOf(albumScreen).getResultCode(),
                shadowOf(albumScreen).getResultIntent(), (PhotoPicker.CropCallback) handed::addAll);
        assertEquals(selected, handed);
    }
}
