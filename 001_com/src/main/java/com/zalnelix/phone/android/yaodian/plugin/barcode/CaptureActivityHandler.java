/*
 * Runs the scan loop on the thread whose Looper it was created on, exchanging messages with a
 * DecodeThread it starts. Each round sends one preview frame to the decode thread; a failed decode
 * asks for the next frame, while a success passes the result to the activity and pauses until a
 * restart_preview message. The state field controls both the restart and the auto-focus chain.
 * quitSynchronously ends the loop and clears any queued results.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.plugin.barcode.camera.CameraManager;

import java.util.Collection;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 */
public final class CaptureActivityHandler extends Handler {

    private static final String TAG = CaptureActivityHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    /**
     * PREVIEW means a frame is out for decoding, SUCCESS means a result arrived and scanning is
     * paused, and DONE means quitSynchronously has run.
     */
    private DecodeState state;
    private final CameraManager cameraManager;

    CaptureActivityHandler(CaptureActivity activity, Collection decodeFormats,
            String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // Set to SUCCESS so that the guard in restartPreviewAndDecode accepts the first start
        // below.
        state = DecodeState.SUCCESS;
        this.cameraManager = cameraManager;
        // The preview must be running before restartPreviewAndDecode asks for a frame.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case R.id.restart_preview:
            Log.d(TAG, "Got restart preview message");
            restartPreviewAndDecode();
            break;
        case R.id.decode_succeeded:
            Log.d(TAG, "Got decode succeeded message");
            // Leaving PREVIEW ends the auto-focus chain and lets a later restart_preview resume.
            // No new frame is requested here, so scanning stays paused until then.
            state = DecodeState.SUCCESS;
            Bundle bun = message.getData();
            Bitmap barcode = null;
            // The bitmap is optional; with no bundle, or no "barcode_bitmap" entry, null reaches
            // handleDecode.
            if (null != bun)
            	barcode = bun.getParcelable("barcode_bitmap");
            activity.handleDecode((Result) message.obj, barcode);
            break;
        case R.id.decode_failed:
            // Asks for the next frame for the decode thread, so a miss keeps the loop going one
            // frame at a time.
            state = DecodeState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            break;
        // Auto-focus is only re-armed while in PREVIEW, so SUCCESS or DONE lets the chain die out.
        case R.id.auto_focus:
            // When one auto focus pass finishes, start another.
            if (state == DecodeState.PREVIEW) {
                cameraManager.requestAutoFocus(this, R.id.auto_focus);
            }
            break;
        case R.id.return_scan_result:
            Log.d(TAG, "Got return scan result message");
            // message.obj must be an Intent here and a String URL in query_product below; any
            // other type throws ClassCastException.
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
            break;
        case R.id.query_product:
            Log.d(TAG, "Got product query message");
            String url = (String) message.obj;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
            break;
        }
    }

    public void quitSynchronously() {
        // Set first so that a late auto_focus message does not request focus again while shutting
        // down.
        state = DecodeState.DONE;
        cameraManager.stopPreview();
        // Asks the decode thread to stop, then waits for it for up to 500 ms; an interrupt just
        // ends the wait.
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        // Clears the failure messages too, so a late one cannot request another frame after
        // quitting.
        removeMessages(R.id.decode_failed);
    }

    /**
     * Acts only from SUCCESS, so a restart sent while a frame is already out does nothing instead
     * of starting a second request.
     */
    private void restartPreviewAndDecode() {
        if (state == DecodeState.SUCCESS) {
            state = DecodeState.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            cameraManager.requestAutoFocus(this, R.id.auto_focus);
            activity.drawViewfinder();
        }
    }
}
