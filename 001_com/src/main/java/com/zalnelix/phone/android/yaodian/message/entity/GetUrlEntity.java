/*
 * The address sits two levels deep, read as getUrl().getUrl(); neither level has a setter.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * A reply carrying one page address.
 */
public class GetUrlEntity {
    private Url url;

    public Url getUrl() {
        return url;
    }

    public static class Url {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
