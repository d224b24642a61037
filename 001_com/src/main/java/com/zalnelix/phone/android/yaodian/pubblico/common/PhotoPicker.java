/*
 * photoFile and cropFile carry the pending file from the start of an activity to its result, so
 * the same picker instance must receive that result. reset forgets both. Camera and crop output go
 * to time-stamped files in the temp cache directory, exposed through FileProvider content URIs.
 * Gallery picks are copied into such a file first, so the crop step and the callback always get a
 * local file.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalnelix.phone.android.yaodian.pubblico.activity.PicSelectActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks photos for a screen. pickPhoto offers the camera or the gallery and hands one file to
 * PhotoPickCallback (cropped first when cropping is on); pickPhotos opens the album screen
 * (PicSelectActivity) and hands the chosen paths to CropCallback. The screen passes its
 * onActivityResult on to handleResult.
 */
public class PhotoPicker {
    /**
     * handleResult tells results apart by these codes, so the host screen's own request codes must
     * not reuse them.
     */
    public static final int REQUEST_CAMERA = 0x5101;
    public static final int REQUEST_GALLERY = 0x5102;
    public static final int REQUEST_CROP = 0x5103;
    public static final int REQUEST_ALBUM = 0x5104;

    /**
     * Receives one local file: the camera's, a copy of the gallery pick, or the crop output.
     */
    public interface PhotoPickCallback {
        void onPhotoPicked(File file);
    }

    /**
     * Receives the album screen's paths. It is never called with a null or empty list.
     */
    public interface CropCallback {
        void onResult(ArrayList<String> paths);
    }

    /** The upload type that the web page asked for with its photos. */
    public String uploadType;

    private final Activity activity;
    /**
     * This is false after the one-argument constructor, so photos are handed over uncropped until
     * setCropEnabled(true) is called.
     */
    private boolean cropEnabled;
    /**
     * A pair that is zero or less is left out of the crop intent, which leaves that choice to the
     * crop screen.
     */
    private int aspectX, aspectY, outputX, outputY;
    /**
     * takePhoto sets this before the camera opens; the REQUEST_CAMERA result reads it.
     */
    private File photoFile;
    /**
     * This is set only when a crop starts; the REQUEST_CROP result reads it.
     */
    private File cropFile;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    /** A picker that crops to the aspect aspectX:aspectY, to outputX by outputY pixels when given. */
    public PhotoPicker(Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
        this(activity);
        this.cropEnabled = true;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void reset() {
        // With both files null, a late camera or crop result fails its check in handleResult and
        // is ignored.
        photoFile = null;
        cropFile = null;
    }

    public void pickPhoto() {
        new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 (take a photo) opens the camera; any other item opens the gallery. The
                // negative button cancels.
                if (which == 0) {
                    takePhoto();
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    activity.startActivityForResult(intent, REQUEST_GALLERY);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    public void pickPhotos(int maxSize, ArrayList<String> selected) {
        Intent intent = new Intent(activity, PicSelectActivity.class);
        // The current selection goes as "selectedPhoto", and the album screen returns its choice
        // under the same key.
        intent.putExtra("maxSize", maxSize);
        intent.putStringArrayListExtra("selectedPhoto", selected);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void takePhoto() {
        // The file is named before capture, and the camera app writes into it through the URI it
        // is given.
        photoFile = newFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(photoFile));
        // The write permission on the URI lets the camera app fill the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void handleResult(int requestCode, int resultCode, Intent data, PhotoPickCallback callback) {
        // A cancelled or failed result leaves the stored files as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The existence check skips a camera result whose file was not written.
        if (requestCode == REQUEST_CAMERA && photoFile != null && photoFile.exists()) {
            cropOrHand(photoFile, callback);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // The gallery URI is copied into a local file. A failed copy returns null, and the
            // pick is then dropped without any callback.
            File file = copyToFile(data.getData());
            if (file != null) {
                cropOrHand(file, callback);
            }
        } else if (requestCode == REQUEST_CROP && cropFile != null && cropFile.exists()) {
            // The crop output goes straight to the callback and is never cropped again.
            callback.onPhotoPicked(cropFile);
        }
    }

    public void handleResult(int requestCode, int resultCode, Intent data, CropCallback callback) {
        // Any other request code passes through silently, so a screen may call both overloads for
        // every result it receives.
        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("selectedPhoto");
            if (paths != null && paths.size() > 0) {
                callback.onResult(paths);
            }
        }
    }

    private void cropOrHand(File file, PhotoPickCallback callback) {
        // The intent is built first because resolveActivity needs it to check whether any app
        // handles the crop action. When none does, or cropping is off, the file is handed over
        // uncropped.
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(uriOf(file), "image/*");
        if (!cropEnabled || crop.resolveActivity(activity.getPackageManager()) == null) {
            callback.onPhotoPicked(file);
            return;
        }
        cropFile = newFile();
        crop.putExtra("crop", "true");
        // Example: aspect 1:1 with output 300x300 asks for a square 300-pixel crop.
        if (aspectX > 0 && aspectY > 0) {
            crop.putExtra("aspectX", aspectX);
            crop.putExtra("aspectY", aspectY);
        }
        if (outputX > 0 && outputY > 0) {
            crop.putExtra("outputX", outputX);
            crop.putExtra("outputY", outputY);
        }
        crop.putExtra(MediaStore.EXTRA_OUTPUT, uriOf(cropFile));
        // Read permission is for the source URI, and write permission is for cropFile's URI.
        crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(crop, REQUEST_CROP);
    }

    private File newFile() {
        return new File(StorageUtils.getTempCacheDir(), DateUtils2.nowFileStamp() + ".jpg");
    }

    private Uri uriOf(File file) {
        // The authority is the package name plus ".FileProvider". getUriForFile throws
        // IllegalArgumentException when no provider path covers the file.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
    }

    private File copyToFile(Uri uri) {
        File file = newFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
