/*
 * One promotion entry: id, picture, directory url, title and introduction, each defaulting to "".
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class PromotionList {

    public String promotionId = "";
    public String pic = "";
    public String directoryUrl = "";
    public String title = "";
    public String introduce = "";

}
