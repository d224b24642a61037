/*
 * Holds one news entry of an album (its id, type, title, content and logo) as plain fields with
 * getters and setters and no checks.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

public class AlbumNews {

    private String infoContent;
    /**
     * The id is a long while the type is an int; both read as 0 until set.
     */
    private long infoId;
    private String infoLogo;
    private String infoTitle;
    private int infoType;

    public String getInfoContent() {
        return infoContent;
    }

    public long getInfoId() {
        return infoId;
    }

    public String getInfoLogo() {
        return infoLogo;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    public void setInfoId(long infoId) {
        this.infoId = infoId;
    }

    public void setInfoLogo(String infoLogo) {
        this.infoLogo = infoLogo;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }
}
