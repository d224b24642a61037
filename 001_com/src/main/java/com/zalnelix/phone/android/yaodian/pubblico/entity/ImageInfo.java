/*
 * Three public strings, img, imgUrl and url, with no behavior or checks.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class ImageInfo {

    public String img;
    public String imgUrl;
    public String url;
}
