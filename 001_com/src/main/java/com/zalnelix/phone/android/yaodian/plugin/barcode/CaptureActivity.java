/*
 * Runs the camera preview and the decoding of its frames. onResume opens the camera once the
 * preview surface exists, either at once or when surfaceCreated reports it. CaptureActivityHandler
 * then drives decoding and calls back handleDecode with the result. onPause stops the handler and
 * closes the camera, so every resume opens them again. handleDecode chooses where the text goes
 * and always finishes the activity.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.ScanNoResultActivity;
import com.zalnelix.phone.android.yaodian.plugin.barcode.camera.CameraManager;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;

import java.io.IOException;

/**
 * Scans a bar or QR code with the camera. The developer web screen (extra from "h5test") gets
 * the text back with result code 1 under "result", a screen that asked for a result gets it under
 * "name"; otherwise a scanned address is opened (web pages in the app's browser) and anything
 * else leads to the "no result" screen, with from handed on.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Created by startScanning once the camera opens, and set back to null in onPause.
     * DecodeThread checks it for null through getHandler.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    private final CameraManager cameraManager = new CameraManager();
    /**
     * Whether the preview surface exists right now. It lets a resume start at once instead of
     * waiting for a callback that won't come again.
     */
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_barcode_capture);
        showTitle("扫一扫");
        showBackButton();
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // After a pause the surface may still exist, and surfaceCreated won't fire again, so
        // scanning starts directly. Otherwise the callback is registered and scanning waits for
        // it.
        if (hasSurface) {
            startScanning(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // The handler is stopped and dropped before the camera closes, so the next resume
            // builds a new handler after the camera reopens.
            handler.quitSynchronously();
            handler = null;
        }
        cameraManager.closeDriver();
        super.onPause();
    }

    private void startScanning(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            // Only one handler exists at a time; a resume after a pause finds null and creates a
            // fresh one.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, null, null, cameraManager);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // The same FinishListener handles both the button and a cancel, so both ways out of
            // the dialog act alike.
            new android.app.AlertDialog.Builder(this).setMessage("无法打开相机").setPositiveButton("确定", new FinishListener(this))
                    .setOnCancelListener(new FinishListener(this)).show();
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void handleDecode(Result result, Bitmap barcode) {
        String text = result.getText();
        String from = getIntent().getStringExtra("from");
        if ("h5test".equals(from)) {
            // Returns result code 1, not RESULT_OK, with the text under result. For example,
            // scanning "abc" from h5test returns code 1 with result=abc.
            setResult(1, new Intent().putExtra("result", text));
        } else if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putExtra("name", text));
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            ActivityLauncher.openWebNoShare(this, "", text);
        } else if (text.contains("://")) {
            ActivityLauncher.openUri(this, text);
        } else {
            startActivity(new Intent(this, ScanNoResultActivity.class).putExtra("from", from));
        }
        // Runs on every path, so the scan screen never stays beneath whatever it opened.
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            startScanning(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for surfaceCreated again.
        hasSurface = false;
    }
}
