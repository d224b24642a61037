// Stand-in for xUtils 2 (com.lidroid.xutils), not served: BitmapUtils loads an image (http(s) url or file path) on a
// worker thread, keeps it in a memory cache and, when given a folder, a disk cache, and shows it in the view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "BitmapUtils");
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Context context;
    private final String diskCachePath;
    private boolean diskCacheEnabled = true;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The uri last asked for per view, so that a late image doesn't replace a newer one (main thread only). */
    private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
        this(context, new File(context.getCacheDir(), "xBitmapCache").getPath());
    }

    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.diskCachePath = diskCachePath;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    /**
     * Only onLoadCompleted or onLoadFailed reaches the callback here, and the image is decoded at
     * full size. xUtils also calls onPreLoad and onLoadStarted, and it decodes the image scaled
     * down to the size set in the display config.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        WANTED.put(container, uri);
        if (uri == null || uri.isEmpty()) {
            if (callBack != null) callBack.onLoadFailed(container, uri, null);
            return;
        }
        Bitmap cached = MEMORY.get(uri);
        if (cached != null) {
            done(container, uri, cached, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            BitmapLoadFrom from = BitmapLoadFrom.URI;
            try {
                File disk = diskCacheEnabled && diskCachePath != null
                        ? new File(diskCachePath, Integer.toHexString(uri.hashCode())) : null;
                byte[] data;
                if (disk != null && disk.exists()) {
                    data = Files.readAllBytes(disk.toPath());
                    from = BitmapLoadFrom.DISK_CACHE;
                } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = new URL(uri).openStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    }
                    data = out.toByteArray();
                    if (disk != null && (disk.getParentFile().isDirectory() || disk.getParentFile().mkdirs())) {
                        try (FileOutputStream f = new FileOutputStream(disk)) {
                            f.write(data);
                        }
                    }
                } else {
                    data = Files.readAllBytes(new File(uri).toPath());
                }
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception ignored) {
                // reported below as a failed load
            }
            final Bitmap result = bitmap;
            final BitmapLoadFrom source = from;
            main.post(() -> {
                if (result != null) MEMORY.put(uri, result);
                if (!uri.equals(WANTED.get(container))) return;
                if (result != null) done(container, uri, result, source, callBack);
                else if (callBack != null) callBack.onLoadFailed(container, uri, null);
            });
        });
    }

    private <T extends View> void done(T container, String uri, Bitmap bitmap, BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, new BitmapDisplayConfig(), from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }
}
