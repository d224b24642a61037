/*
 * Lets a web page's file input be filled with an image that is either picked from the gallery or
 * taken with the camera. The caller stores the web callback with setUploadMessageAboveL, calls
 * launchImageChooser, then forwards the activity's onActivityResult here. The result handler
 * delivers the picked Uri, the camera Uri prepared at launch, or null on cancel, and then clears
 * the callback.
 */
package com.zalnelix.phone.android.yaodian.pubblico;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 文件选择
 */

public class FileChooserHelper {

    /**
     * Request code that ties the chooser launch to its result; any result with another code is
     * ignored by onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 10011;

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Set on each launch and read later when the result arrives, so only the most recent launch's
     * camera target is ever delivered.
     */
    private Uri cameraImageUri = null;
    private Activity activity;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE)
            return;

        // Only one callback is served per result, and the single-Uri one wins if both are set;
        // after a handler clears its field, a repeated result matches neither branch and does
        // nothing.
        if (null != uploadMessage) {
            handleSingleResult(resultCode, intent);
        } else if (null != uploadMessageAboveL) {

            handleMultiResult(resultCode, intent);
        }
    }

    private void handleMultiResult(int resultCode, Intent intent) {
        // 回流图片并通知系统扫描
        if (Activity.RESULT_OK == resultCode) {
            notifyMediaScanner();
            // A gallery pick returns its Uri in the intent data, while a camera capture writes to
            // EXTRA_OUTPUT and may return no intent or no data, so the prepared camera Uri is used
            // instead.
            if (null != intent) {
                Uri result = intent.getData();
                if (null != result) {
                    Uri[] results = { result };
                    uploadMessageAboveL.onReceiveValue(results);

                } else {
                    uploadMessageAboveL.onReceiveValue(new Uri[]{cameraImageUri});
                }
            } else {
                Uri[] results = { cameraImageUri };
                uploadMessageAboveL.onReceiveValue(results);
            }
        } else {
            // Even a cancelled chooser answers with null, so the web side is always told the
            // request is finished.
            uploadMessageAboveL.onReceiveValue(null);
        }
        uploadMessageAboveL = null;
    }

    private void handleSingleResult(int resultCode, Intent intent) {
        // 回流图片并通知系统扫描
        if (Activity.RESULT_OK == resultCode) {
            notifyMediaScanner();
            if (null != intent) {
                Uri result = intent.getData();
                if (null != result) {
                    uploadMessage.onReceiveValue(result);
                } else {
                    uploadMessage.onReceiveValue(cameraImageUri);
                }
            } else {
                uploadMessage.onReceiveValue(cameraImageUri);
            }
        } else {
            uploadMessage.onReceiveValue(null);
        }
        uploadMessage = null;
    }

    private void notifyMediaScanner() {
        // 通知系统文件目录变化，刷新相册等其它应用
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(cameraImageUri);
        activity.sendBroadcast(intent);
    }

    public void launchImageChooser() {
        // 图片选择器
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // 相机拍照，准备存放图片的uri
        File path = new File(Environment.getExternalStorageDirectory().getPath() + "/" + SystemClock.currentThreadTimeMillis() + ".jpg");

        //适配Android 7.0版本中，拍照存入的路径
        cameraImageUri = Uri.fromFile(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 on, a content Uri from the FileProvider with authority "<package
            // name>.FileProvider" is handed to the camera in place of a raw file Uri.
            cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", path);
        }

        Intent captureIntent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Photo Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        // The gallery pick is the chooser's main intent, and the camera is added as an extra
        // initial option.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        activity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        this.uploadMessageAboveL = uploadMessageAboveL;
    }
}
