/*
 * Holds one Camera object through open, preview and release. The previewing flag makes
 * startPreview and stopPreview safe to repeat, and it gates frame and focus requests, which do
 * nothing unless the camera is open and previewing. The expected order is openDriver,
 * startPreview, then any number of frame or focus requests, then stopPreview and closeDriver. Each
 * frame or focus result comes back as a Message with the caller's what code on the caller's
 * handler.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the scanner: shows its preview on the screen's surface, hands single preview
 * frames (bytes, width, height) to a handler and keeps it focusing.
 */
public final class CameraManager {
    /**
     * This is the delay before each focus result is delivered, so a handler that asks for focus
     * again on receipt refocuses about every 1.5 seconds.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private Camera camera;
    private boolean previewing;

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open keeps the existing camera and does not rebind the
        // surface.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                // Camera.open returns null when the device has no back-facing camera.
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback, so no frame is delivered after the preview has
            // stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // A one-shot callback fires for the next frame only, so the caller must request again
            // for every frame it wants.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    Camera.Size size = camera.getParameters().getPreviewSize();
                    // arg1 and arg2 carry the preview width and height, and obj carries the raw
                    // frame bytes.
                    handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                }
            });
        }
    }

    public void requestAutoFocus(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // obj carries the Boolean focus result. The message is sent whether focusing
                    // succeeded or not.
                    handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
                }
            });
        }
    }
}
