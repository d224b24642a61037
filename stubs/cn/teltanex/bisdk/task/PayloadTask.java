package cn.teltanex.bisdk.task;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import cn.teltanex.bisdk.util.CacheConfig;
import cn.teltanex.bisdk.util.DeviceUtils;
import cn.teltanex.bisdk.util.Logger;

/**
 * Stand-in for the statistics SDK's task that keeps a record it could not send: appends it, one JSON object a
 * line, to the SDK's cache file, for a later upload.
 */
public class PayloadTask implements Runnable {
    private final Context context;
    private final JSONObject payload;

    public PayloadTask(Context context, JSONObject payload) {
        this.context = context;
        this.payload = payload;
    }

    @Override
    public void run() {
        synchronized (CacheConfig.lock) {
            File file = new File(DeviceUtils.getCacheDirectory(context));
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (FileWriter out = new FileWriter(file, true)) {
                out.write(payload.toString());
                out.write('\n');
            } catch (IOException e) {
                Logger.error("cache", e);
            }
        }
    }
}
