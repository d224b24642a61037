/*
 * Holds one shared instance, made on first use. clear removes the whole directory that
 * StorageUtils names, and it prints failures instead of throwing them.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

/**
 * The signed-in user's cached server replies (FileCache keeps them in the data cache directory);
 * cleared when the user logs out.
 */
public class UserCacheManager {
    private static UserCacheManager instance;

    /**
     * synchronized so that two first callers can't each make their own instance.
     */
    public static synchronized UserCacheManager getInstance() {
        if (instance == null) {
            instance = new UserCacheManager();
        }
        return instance;
    }

    public void clear() {
        String dir = StorageUtils.getDataCacheDir();
        if (dir != null) {
            try {
                FileUtils.deletePath(dir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
