/*
 * A static map from int keys to strings, shared process-wide by every caller. Lookups fall back to
 * a value the caller supplies.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import android.annotation.SuppressLint;

import java.util.HashMap;

public class ThumbnailsUtil {

    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> hash = new HashMap<Integer, String>();

    /**
     * Returns the stored string when the key is present, otherwise value. A key mapped to null
     * returns null, not value.
     */
    public static String MapgetHashValue(int key,String value) {

        if (hash != null && hash.containsKey(key)) {
            return hash.get(key);
        }
        return value;
    }

    public static void clear(){
        hash.clear();
    }

    public static void put(Integer key, String value) {
        hash.put(key, value);
    }
}
