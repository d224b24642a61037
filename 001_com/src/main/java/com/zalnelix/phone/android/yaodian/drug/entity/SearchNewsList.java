/*
 * Holds one article or news entry as eleven string fields, including id, type, title, pictures,
 * like count and album flag.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class SearchNewsList {
    public String dataId;
    public String dataType;
    public String dataName;
    public String dataPic;
    public String content;
    public String articleType;
    public String isAlbum;
    public String dataTitle;
    public String likeCount;
    public String pic;
    public String infoType;
}
