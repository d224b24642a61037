/*
 * Public fields with no accessors. versionInfo is null when the reply carries none, so it must be
 * checked before the version is read.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

/**
 * The data of the update check (user/userVersionUpdate): the newer version offered.
 */
public class VersionUpdate {
    public VersionInfo versionInfo;

    public static class VersionInfo {
        public String versionNumber;
        public String updateContent;
        public String downloadUrl;
        /** "3": the update is forced. */
        public String isMust;
    }
}
