/*
 * Holds red-packet dialog data in six private strings that have getters but no setters or
 * constructor arguments. Code outside the class therefore cannot assign them directly, and they
 * stay null unless filled by reflection.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * 红包弹窗
 */

public class HonbaoDialog {
    private String redAmount;
    private String redId;
    private String redUrl;
    private String redPic;
    private String redIntro;
    private String buttonInfo;

    public String getButtonInfo() {
        return buttonInfo;
    }

    public String getRedAmount() {
        return redAmount;
    }

    public String getRedId() {
        return redId;
    }

    public String getRedIntro() {
        return redIntro;
    }

    public String getRedPic() {
        return redPic;
    }

    public String getRedUrl() {
        return redUrl;
    }
}
