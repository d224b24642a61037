/*
 * Read-only holder for one news or banner item.
 */
package com.zalnelix.phone.android.yaodian.info.entity;

/**
 * One item of a channel's news list or banner: an article or an album (isAlbum 1), with its
 * title, summary, picture, type and likes; url is where a head-channel banner leads.
 */
public class ChannelInfo {

    /**
     * A long, unlike the int ids of Channel.
     */
    private long dataId;
    private String dataTitle;
    private String content;
    private String pic;
    private String url;
    /**
     * Stored as the server's int; nothing here maps it to a layout.
     */
    private int infoType;
    /**
     * Count as received; a like elsewhere does not change it, since there is no setter.
     */
    private int likeCount;
    /**
     * 1 marks an album; 0, the default when absent, an article.
     */
    private int isAlbum;

    public long getDataId() {
        return dataId;
    }

    public String getDataTitle() {
        return dataTitle;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getInfoType() {
        return infoType;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getIsAlbum() {
        return isAlbum;
    }
}
