package com.zalnelix.phone.android.yaodian.store.common;

/**
 * Flags of the older store home page that last while the app runs.
 */
public class StoreFlags {
    /** Whether the home page may still ask once to switch to the located city. */
    public static boolean showCitySwitchTip = true;
}
