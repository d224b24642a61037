/*
 * Drives the barcode scanner under Robolectric. The test fires the preview surface's callbacks by
 * hand so the scanner opens its camera, then reaches that camera through reflection and feeds it
 * preview frames built here. A frame without a code must leave the scanner open. A frame holding a
 * QR code must finish it, with the decoded text in the result intent.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.camera.CameraManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Scanning a code: camera frames are decoded until one holds a code, which goes back to the
 * screen that asked (here the developer web screen).
 */
public class CaptureActivityTest extends AppTestBase {
    private static final int W = 320, H = 240;

    private static byte[] frame(String code) throws Exception {
        // Lays the frame out as W*H luma bytes followed by half as many chroma bytes: 320*240
        // gives 76800 plus 38400, 115200 in all.
        byte[] yuv = new byte[W * H * 3 / 2];
        // Luma 255 makes the picture white and chroma 128 leaves it without colour, so only the
        // code's dark modules stand out.
        Arrays.fill(yuv, (byte) 255);
        Arrays.fill(yuv, W * H, yuv.length, (byte) 128);
        if (code != null) {
            BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    if (qr.get(x, y)) {
                        // Each dark module becomes a black luma pixel shifted 60 right and 20
                        // down, so the 200 by 200 code ends at 260 and 220, inside 320 by 240.
                        yuv[(y + 20) * W + x + 60] = 0;
                    }
                }
            }
        }
        return yuv;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void theScannedCodeGoesBackToTheScreenThatAsked() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("from", "h5test");
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scanner.findViewById(R.id.preview_view))
                .getFakeSurfaceHolder();
        // Iterates over a copy of the callbacks, so a callback that changes the holder's list does
        // not disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        Camera camera = (Camera) field(field(scanner, "cameraManager"), "camera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match W and H so the frame buffers below are read in the layout
        // they were built in.
        parameters.setPreviewSize(W, H);
        camera.setParameters(parameters);

        // A frame without a code: nothing is decoded and the next frame is asked for.
        shadowOf(camera).invokePreviewCallback(frame(null));
        // About 300 ms of sleeping and main-looper idling gives the decoder time to answer the
        // empty frame before the scanner is checked.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(!scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("http://phone.app.example/h5/test.html"));
        waitUntil(scanner::isFinishing);

        assertEquals(1, shadowOf(scanner).getResultCode());
        assertEquals("http://phone.app.example/h5/test.html", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        assertTrue(CameraManager.class.isInstance(field(scanner, "cameraManager")));
    }
}
