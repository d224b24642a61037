/*
 * Keeps the read ids as one comma-joined string in the preferences. Every isNew and markRead reads
 * and splits it again, so the singleton caches no state and always matches what is stored.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import android.text.TextUtils;

import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which entries (by id) the user has opened: an entry is new, and gets its "new" mark, until it is
 * marked read. The read ids are kept in the preferences, so the marks stay gone after a restart.
 */
public class ReadStateManager {

    private static final String PREF_READ_IDS = "pref_read_entry_ids";
    private static ReadStateManager instance;

    public static synchronized ReadStateManager getInstance() {
        // The instance is created lazily under the class lock, so all threads share one.
        if (instance == null) {
            instance = new ReadStateManager();
        }
        return instance;
    }

    /** An entry with an id that was never marked read; one without an id is never new. */
    public boolean isNew(String id) {
        // The text "null" counts as no id, like an empty one. Example: with "a,b" saved,
        // isNew("c") is true and isNew("a") is false.
        return !StringUtils.isEmpty(id) && !"null".equals(id) && !readIds().contains(id);
    }

    public void markRead(String id) {
        // The string is written only for a new id, so marking an id read twice saves once.
        if (isNew(id)) {
            Set<String> ids = readIds();
            ids.add(id);
            // LinkedHashSet keeps insertion order, so "a,b" plus "c" saves as "a,b,c".
            PrefsUtils.putString2(PREF_READ_IDS, TextUtils.join(",", ids));
        }
    }

    private static Set<String> readIds() {
        String saved = PrefsUtils.getString2(PREF_READ_IDS);
        Set<String> ids = new LinkedHashSet<>();
        if (!StringUtils.isEmpty(saved)) {
            ids.addAll(Arrays.asList(saved.split(",")));
        }
        return ids;
    }
}
