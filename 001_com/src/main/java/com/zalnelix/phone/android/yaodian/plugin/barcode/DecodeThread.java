/*
 * Runs its own Looper so that decoding stays off the main thread. run builds one MultiFormatReader
 * with the hints set at construction, creates the handler, releases the latch and then loops.
 * getHandler blocks until that handler exists, and frames are posted to it. Each frame's outcome
 * goes to the capture activity's current handler, and the reader is reset after every frame.
 */
package com.zalnelix.phone.android.yaodian.plugin.barcode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.zalnelix.phone.android.yaodian.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames with zxing: each R.id.decode message carries a frame
 * (its bytes and size); the result goes to the capture screen's handler as R.id.decode_succeeded
 * or R.id.decode_failed. R.id.quit ends the thread.
 */
final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    /**
     * Filled once in the constructor and handed to the reader in run.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    /**
     * Count 1, released once the handler exists, so getHandler never returns a handler that hasn't
     * been assigned yet.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet,
            ResultPointCallback resultPointCallback) {
        this.activity = activity;
        // A null or empty format list adds no POSSIBLE_FORMATS hint, so the reader tries every
        // format it knows.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Always put, even when the callback is null.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            // Blocks the caller until run has created the handler; called before start, it waits
            // until the thread runs.
            handlerReady.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // Must come before the Handler below is created, because new Handler() binds to this
        // thread's looper.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // arg1 and arg2 carry the frame's width and height, and obj carries its bytes.
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Quitting the looper ends loop() and with it the thread.
                    Looper.myLooper().quit();
                }
            }
        };
        // Released only after handler is assigned, so a waiting getHandler sees it.
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        Result result = null;
        try {
            // The whole frame is the crop (left 0, top 0, full width and height) and is not
            // mirrored. A size larger than the data throws IllegalArgumentException, which is
            // caught as no code found.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Runs in finally, so state from this frame never carries into the next, whether or
            // not it decoded.
            reader.reset();
        }
        // Read for each frame; it is null after onPause, and then the outcome is dropped.
        Handler target = activity.getHandler();
        if (target != null) {
            // Every frame gets exactly one reply: decode_succeeded with the Result, or
            // decode_failed with null.
            Message.obtain(target, result != null ? R.id.decode_succeeded : R.id.decode_failed, result).sendToTarget();
        }
    }
}
