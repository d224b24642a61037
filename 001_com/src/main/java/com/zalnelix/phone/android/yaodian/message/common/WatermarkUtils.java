/*
 * Stateless helpers used in two steps: addWatermark builds a new bitmap, and saveBitmap writes it
 * over the file. A null from the first step turns the second into a no-op.
 */
package com.zalnelix.phone.android.yaodian.message.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 水印: draws a watermark picture over the bottom right of a photo (scaled to the photo's width, as
 * BoundIdCardActivity does) and writes the result back over the photo's file.
 */
public class WatermarkUtils {

    /** The photo with the drawable drawn on it, or null when the file can't be read. */
    public static Bitmap addWatermark(Context context, File file, int watermarkResId) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return null;
        }
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), watermarkResId);
        // Drawing goes into a new ARGB_8888 bitmap the size of the photo, so the decoded photo
        // bitmap itself is not changed.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // If the resource fails to decode, the result is the photo alone, with no watermark.
        if (watermark != null) {
            Matrix matrix = new Matrix();
            // The scale makes the mark as wide as the photo. A 1200x900 photo and a 400x100 mark
            // give 3.0, so the mark becomes 1200x300 and is drawn at about (0, 600).
            float scale = (float) bitmap.getWidth() / watermark.getWidth();
            matrix.postScale(scale, scale);
            watermark = Bitmap.createBitmap(watermark, 0, 0, watermark.getWidth(), watermark.getHeight(), matrix, true);
            canvas.drawBitmap(watermark, bitmap.getWidth() - watermark.getWidth(), bitmap.getHeight() - watermark.getHeight(), null);
        }
        return result;
    }

    /** Writes the bitmap over the file as JPEG; a null bitmap (an unreadable photo) leaves the file as it is. */
    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG quality is 50 of 100, and the output stream replaces the file, so the original
            // photo's bytes are gone afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
