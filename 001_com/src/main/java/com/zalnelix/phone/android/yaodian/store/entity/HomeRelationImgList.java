/*
 * Name, picture and link strings for one image entry, each defaulting to empty text.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class HomeRelationImgList {

    public String imgName = "";
    public String imgPic = "";
    public String imgUrl = "";
}
