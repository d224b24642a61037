/*
 * One entry of an album's list of similar albums. All fields are strings and read-only, so they
 * keep whatever parsing filled in.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

/**
 * 相似专辑
 */
public class AlbumSimilar {

    private String albumId;
    /**
     * Kept as a string, unlike the int type fields of Channel.
     */
    private String albumType;
    private String albumLogo;
    private String albumTitle;
    private String albumContent;

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumType() {
        return albumType;
    }

    public String getAlbumLogo() {
        return albumLogo;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumContent() {
        return albumContent;
    }
}
