/*
 * Header data of an album. Only isFav has a setter, so it is the one field the app can change
 * after parsing.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

/**
 * 专辑的标题、简介、图片，以及当前用户是否已收藏（1 已收藏）
 */
public class AlbumInfo {

    private String albumTitle;
    private String albumContent;
    private String albumPic;
    /**
     * Int flag, 0 by default when the reply leaves it out.
     */
    private int isFav;

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumContent() {
        return albumContent;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }
}
