/*
 * Shows the signed-in user's avatar and name, read from PrefsUtils, together with a QR code built
 * from "invite" plus the user id. onCreate reads the fromScan extra before initView because the
 * scan button depends on it. The save button renders the info layout to a bitmap and hands it to
 * saveQrImage, which writes a JPEG and registers it with the media store. onResume and onPause
 * bracket page tracking under the same page name.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.CaptureActivity;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.QrCodeUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.StorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyQRCodeActivity extends BaseActivity {

    /**
     * Set from the "fromScan" intent extra; when true the scan button closes this screen instead
     * of opening CaptureActivity.
     */
    private boolean fromScan = false;

    private void initView() {
        ImageView imgAvatar = (ImageView) findViewById(R.id.img_avatar);
        ImageLoaderUtil.displayImageWithIds(activity, imgAvatar, PrefsUtils.getString2("pref_user_avatar_url"),
                R.drawable.icon_userphoto_default_60, R.drawable.icon_userphoto_default_60);

        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(PrefsUtils.getString2("pref_user_real_name"));

        ImageView img = (ImageView) findViewById(R.id.image_qrcode);

        // The payload is "invite" followed by the user id, drawn into a 550 by 550 pixel bitmap.
        Bitmap qrCodeBitmap = QrCodeUtil.encodeQrCode("invite" + getUserId2(), 550, 550);
        ImageLoaderUtil.displayImageWithBitmaps(activity, img, "", qrCodeBitmap, qrCodeBitmap);

        findViewById(R.id.layout_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(activity, "clickSaveMyQRCode");
                try {
                    View qrLayout = findViewById(R.id.layout_qr_info);
                    // The drawing cache turns the rendered layout_qr_info view into a bitmap, so
                    // the saved image is the on-screen layout rather than the bare QR bitmap.
                    qrLayout.setDrawingCacheEnabled(true);
                    qrLayout.buildDrawingCache();  //启用DrawingCache并创建位图
                    Bitmap drawingCache = qrLayout.getDrawingCache();
                    // The name is the current time in milliseconds plus ".jpg", so successive
                    // saves rarely meet the existing-file early return in saveQrImage.
                    saveQrImage(drawingCache, System.currentTimeMillis() + ".jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.layout_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "clickMyQRCodeScan");
                if (fromScan) {
                    finish();
                } else if (FormatUtils.isCameraAvailable()){
                    startActivity(new Intent(activity, CaptureActivity.class));
                } else {
                    MessageToast.show("请先在权限管理中允许掌药访问相机");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);

        showBackButton();
        showTitle("我的二维码");

        fromScan = getIntent().getBooleanExtra("fromScan", false);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTracking(activity, "我的二维码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.startPageTracking(activity, "我的二维码");
    }

    /**
     * Writes bm as a quality-100 JPEG into the StorageUtils.getVoiceCacheDir() directory, inserts
     * it into MediaStore, broadcasts a media scan and toasts success; an IOException propagates to
     * the click handler.
     */
    public void saveQrImage(Bitmap bm, String picName) throws IOException {
        File avaterDir = new File(StorageUtils.getVoiceCacheDir());
        if (!avaterDir.exists()) {
            avaterDir.mkdir();
        }
        File file = new File(avaterDir, picName);
        // An existing file of the same name ends the call silently, with no write and no toast.
        if (file.exists()) {
            return;
        }

        FileOutputStream fos = new FileOutputStream(file);
        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.flush();
        fos.close();

        MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), picName, null);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)); // Should be the file Object with the image
        sendBroadcast(intent);

        MessageToast.show("保存成功");
    }
}
