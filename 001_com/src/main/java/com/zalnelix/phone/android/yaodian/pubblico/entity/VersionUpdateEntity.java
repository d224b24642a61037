/*
 * Serializable so it can travel as an Intent extra. versionCode is an int here, while
 * VersionUpdate carries a string versionNumber.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import java.io.Serializable;

/**
 * A newer version handed to UpdateService (extra "entity"): isMust "1" downloads it with the
 * system download manager, "2" and "3" offer to install it ("3" closes the app if refused).
 */
public class VersionUpdateEntity implements Serializable {
    public String isMust;
    public int versionCode;
    public String updateContent;
    public String downloadUrl;
}
