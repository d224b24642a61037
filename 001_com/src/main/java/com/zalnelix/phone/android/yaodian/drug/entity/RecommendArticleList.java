/*
 * Holds one recommended article's id, type, name, picture, content and article type, all as
 * strings.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

public class RecommendArticleList {
    public String dataId;
    public String dataType;
    public String dataName;
    public String dataPic;
    public String content;
    public String articleType;
}
