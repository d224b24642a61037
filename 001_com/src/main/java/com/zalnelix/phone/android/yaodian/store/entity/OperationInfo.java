/*
 * Holds one operation entry's id, picture, title, intro, url and color as Strings, all null by
 * default.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class OperationInfo {

    public String dataId;
    public String dataPic;
    public String dataTitle;
    public String dataIntro;
    public String dataUrl;
    public String dataColor;

}
