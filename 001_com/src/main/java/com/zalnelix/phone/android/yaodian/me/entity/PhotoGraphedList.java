/*
 * Wraps an ArrayList of PicRecordItem named photoGraphed, which its getter returns as is.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class PhotoGraphedList {
    private ArrayList<PicRecordItem> photoGraphed;

    public ArrayList<PicRecordItem> getPhotoGraphed() {
        return photoGraphed;
    }
}
