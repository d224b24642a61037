// Stand-in for the afinal-style library com.jalbenia.android.frame, not served (its other classes are in the code): FinalBitmap loads images (http(s) url or file path) on
// worker threads through its Downloader, keeps them in its IMemoryCache, and shows them through its Displayer, with
// the loading image meanwhile and the fail image on failure; loading waits while paused.
package com.jalbenia.android.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.jalbenia.android.frame.bitmap.core.BitmapDisplayConfig;
import com.jalbenia.android.frame.bitmap.core.IMemoryCache;
import com.jalbenia.android.frame.bitmap.display.Displayer;
import com.jalbenia.android.frame.bitmap.download.Downloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "FinalBitmap");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The uri last asked for per view (main thread only), so that a late image doesn't replace a newer one. */
    private final Map<View, String> wanted = new WeakHashMap<View, String>();
    private final Object pauseLock = new Object();
    private boolean paused;
    private Bitmap loadingBitmap;
    private Bitmap loadfailBitmap;

    /**
     * Memory only, capped at 8 MB of bitmap bytes; afinal also keeps a disk cache, so here an
     * image that has been evicted is downloaded again.
     */
    private final IMemoryCache memoryCache = new IMemoryCache() {
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

        public Bitmap get(String key) {
            return cache.get(key);
        }

        public void put(String key, Bitmap bmp) {
            cache.put(key, bmp);
        }

        public void remove(String key) {
            cache.remove(key);
        }

        public void evictAll() {
            cache.evictAll();
        }
    };

    private final Downloader downloader = new Downloader() {
        public byte[] download(String uri) {
            try {
                if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                    return Files.readAllBytes(new File(uri).toPath());
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = new URL(uri).openStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                }
                return out.toByteArray();
            } catch (Exception e) {
                return null;
            }
        }
    };

    private final Displayer displayer = new Displayer() {
        public void loadCompletedisplay(View view, Bitmap bitmap, BitmapDisplayConfig config) {
            show(view, bitmap);
        }

        public void loadFailDisplay(View view, Bitmap bitmap) {
            show(view, bitmap);
        }
    };

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Each call builds a new loader with its own cache and pause state, unlike afinal, whose
     * create always hands back one shared instance.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingBitmap = decode(resId);
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailBitmap = decode(resId);
        return this;
    }

    /** A picture resource as a bitmap; none for a resource that is no picture (a colour), as Android's decoder gives. */
    private Bitmap decode(int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void display(View view, String uri) {
        display(view, uri, 0, 0);
    }

    /** Shown at about width x height when both are given (decoded at a smaller scale where the image is larger). */
    public void display(final View view, final String uri, int width, int height) {
        wanted.put(view, uri);
        final BitmapDisplayConfig config = new BitmapDisplayConfig(width, height);
        if (uri == null || uri.isEmpty()) {
            displayer.loadFailDisplay(view, loadfailBitmap);
            return;
        }
        final String key = uri + "#" + width + "x" + height;
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            displayer.loadCompletedisplay(view, cached, config);
            return;
        }
        show(view, loadingBitmap);
        EXECUTOR.execute(() -> {
            waitWhilePaused();
            byte[] data = downloader.download(uri);
            final Bitmap bitmap = data == null ? null : decode(data, config);
            main.post(() -> {
                if (bitmap != null) memoryCache.put(key, bitmap);
                if (!uri.equals(wanted.get(view))) return;
                if (bitmap != null) displayer.loadCompletedisplay(view, bitmap, config);
                else displayer.loadFailDisplay(view, loadfailBitmap);
            });
        });
    }

    public void onPause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void onResume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    private void waitWhilePaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static Bitmap decode(byte[] data, BitmapDisplayConfig config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (config.getBitmapWidth() > 0 && config.getBitmapHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= config.getBitmapWidth()
                    && options.outHeight / (sample * 2) >= config.getBitmapHeight()) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private void show(View view, Bitmap bitmap) {
        if (bitmap == null) return;
        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
        else view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }
}
