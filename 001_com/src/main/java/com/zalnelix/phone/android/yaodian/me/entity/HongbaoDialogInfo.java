/*
 * Read-only dialog content: URL, intro, id and title as Strings, each returned by a getter, with
 * no setters or constructor.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class HongbaoDialogInfo {

    private String redUrl;
    private String redIntro;
    private String redId;
    private String redTitle;

    public String getRedId() {
        return redId;
    }

    public String getRedIntro() {
        return redIntro;
    }

    public String getRedTitle() {
        return redTitle;
    }

    public String getRedUrl() {
        return redUrl;
    }
}
