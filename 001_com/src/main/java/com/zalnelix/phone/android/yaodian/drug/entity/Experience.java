/*
 * Describes one related item by id, name, type, article type, picture, like count and content, all
 * as strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: Experience.java<br>
 * function: 相关专栏与相关视频
 */
public class Experience {

    public String articleType;
    public String dataId;
    public String dataName;
    public String dataType;
    public String likeCount;
    public String dataPic;
    public String content;

}
