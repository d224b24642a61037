/*
 * Chooses where the app's caches live and clears them. getCacheRoot prefers an external storage
 * path and falls back to the app's internal cache directory. Each per-type getter appends a
 * CachePaths subpath to that root and creates the directory when needed. The two clear methods
 * first clear the chat store through MessageDb and then delete five of the six directories: one
 * removes only files older than seven days, the other removes everything. The root is worked out
 * again on every call, so a change in mount state takes effect on the next call.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.pubblico.common.CachePaths;
import com.zalnelix.phone.android.yaodian.pubblico.common.YDApplication;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Android系统缓存相关
 */
public class StorageUtils {

    /**
     * 获取外部存储的路径
     */
    public static String getStoragePath(Context context) {

        // 判断外部存储是否可用
        if (isExternalStorageMounted()) {
            // When the primary external storage is mounted, its path is used and no other volume
            // is queried.
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // sdcard不可用，去取扩展存储
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            // 获取StorageManager中的getVolumePaths方法
            try {
                // getVolumePaths and getVolumeState are looked up by reflection on StorageManager.
                // The first volume reported as MEDIA_MOUNTED is returned, in the order the path
                // list gives.
                Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths");
                // 调用getVolumePaths方法
                String[] paths = (String[]) getVolumePathsMethod.invoke(sm);

                // 遍历路径
                for (String path : paths) {
                    Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
                    String state = (String) getVolumeState.invoke(sm, path);

                    if (state.equals(Environment.MEDIA_MOUNTED)) { // 如果可用就返回扩展存储的路径
                        return path;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // 其他异常忽略
            }
        }
        // Reached when no volume is mounted or a reflective call fails; getCacheRoot then uses the
        // internal cache directory.
        return null;
    }

    public static void clearExpiredCaches() {

        // Expired chat records are removed before the files, whether or not the file deletions
        // that follow succeed.
        MessageDb.getInstance().deleteExpired();

        // 删除7天前的缓存文件
        try {
            // 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days, measured from a fresh
            // current time on each line. An exception in any deletion skips the ones after it,
            // because all five share one try block.
            FileUtils.deletePathBefore(getDataCacheDir(), System.currentTimeMillis() - 604800000L);
            FileUtils.deletePathBefore(getTempCacheDir(), System.currentTimeMillis() - 604800000L);
            FileUtils.deletePathBefore(getVideoCacheDir(), System.currentTimeMillis() - 604800000L);
            FileUtils.deletePathBefore(getVoiceCacheDir(), System.currentTimeMillis() - 604800000L);
            FileUtils.deletePathBefore(getFileCacheDir(), System.currentTimeMillis() - 604800000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测外部存储是否可用
     */
    public static boolean isExternalStorageMounted() {

        // Only the MEDIA_MOUNTED state counts, so a read-only mount reports false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public static String getCacheRoot() {
        String sdRoot = StorageUtils.getStoragePath(YDApplication.appContext);
        // A null or empty external path selects the app's internal cache directory. In either case
        // CachePaths.cacheRoot is appended to the chosen base.
        String cacheRoot = TextUtils.isEmpty(sdRoot) ?
                (YDApplication.appContext.getCacheDir().getPath() + CachePaths.cacheRoot) :
                (sdRoot + CachePaths.cacheRoot);
        return cacheRoot;
    }

    /**
     * 获取图片缓存根目录
     */
    public static String getImageCacheDir() {
        String cacheRoot = getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }
        // Appends CachePaths.dbDir to the root. mkdirs creates missing parents too; its result is
        // not checked, so the returned path may not exist if creation fails.
        String dir = cacheRoot + CachePaths.dbDir;

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 下载文件缓存路径
     */
    public static String getFileCacheDir() {
        String cacheRoot = getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }
        // Root plus CachePaths.downloadDir; both clear methods delete this directory.
        String dir = cacheRoot + CachePaths.downloadDir;

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 数据缓存目录
     */
    public static String getDataCacheDir() {
        String cacheRoot = getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }
        // Root plus CachePaths.fileDir; both clear methods delete this directory.
        String dir = cacheRoot + CachePaths.fileDir;

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 获取音频缓存根目录
     */
    public static String getVoiceCacheDir() {
        String cacheRoot = getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }
        // Root plus CachePaths.imageDir; this is the directory both clear methods delete through
        // getVoiceCacheDir.
        String dir = cacheRoot + CachePaths.imageDir;

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 视频缓存目录
     */
    public static String getVideoCacheDir() {
        String cacheRoot = getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }
        // Root plus CachePaths.pictureDir; both clear methods delete it through getVideoCacheDir.
        String dir = cacheRoot + CachePaths.pictureDir;

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 其他缓存时存放的目录
     */
    public static String getTempCacheDir() {
        String cacheRoot = getCacheRoot();
        if (TextUtils.isEmpty(cacheRoot)) {
            return null;
        }
        // Root plus CachePaths.tempDir; both clear methods delete this directory.
        String dir = cacheRoot + CachePaths.tempDir;

        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 清空所有缓存目录
     */
    public static void clearAllCaches() {

        // Clears every chat message first, then deletes the five directories outright. The
        // getImageCacheDir directory is not touched. Each getter recreates its directory just
        // before it is deleted.
        MessageDb.getInstance().clearAll();

        try {
            FileUtils.deletePath(getDataCacheDir());
            FileUtils.deletePath(getTempCacheDir());
            FileUtils.deletePath(getVideoCacheDir());
            FileUtils.deletePath(getVoiceCacheDir());
            FileUtils.deletePath(getFileCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
