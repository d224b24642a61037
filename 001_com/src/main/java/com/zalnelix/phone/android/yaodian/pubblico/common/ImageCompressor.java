/*
 * Decodes the file twice: first only the bounds, to pick a power-of-two sample size, then the
 * pixels. If the result is still larger than maxSize, it is scaled to exactly maxSize and written
 * as JPEG at quality 85. Any failure to read or write returns the untouched source file instead.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shrinks a photo before upload: its longer side to at most maxSize pixels, saved as JPEG.
 */
public class ImageCompressor {

    /**
     * Returns the compressed file at destPath, or the source file when it can't be read.
     */
    public static File compress(String srcPath, String destPath, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles as long as halving once more would still leave the longer side
        // at or above maxSize. Example: with 4000 pixels and a maxSize of 1280, 4000/2 = 2000
        // passes, 4000/4 = 1000 stops, so the image decodes at 2000.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        // Returns null when the file is missing or is not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return new File(srcPath);
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            // Continuing the example, a 2000x1500 decode gets a scale of 0.64 and becomes
            // 1280x960.
            float scale = maxSize / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dest = new File(destPath);
        // Try-with-resources closes the stream even when compress throws. Any existing file at
        // destPath is overwritten.
        try (OutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (Exception e) {
            e.printStackTrace();
            return new File(srcPath);
        }
        return dest;
    }
}
