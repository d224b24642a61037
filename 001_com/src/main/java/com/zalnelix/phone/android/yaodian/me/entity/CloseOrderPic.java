/*
 * Holds one picture URL; the constructor and setPic both overwrite the same field.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class CloseOrderPic {
    public String pic = "";

    public CloseOrderPic(String url) {
        pic = url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
