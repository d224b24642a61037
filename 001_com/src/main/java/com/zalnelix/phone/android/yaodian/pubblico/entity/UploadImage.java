/*
 * One image slot. isSelect decides whether the adapter loads imageUrl and shows a delete button.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class UploadImage {
    public String imageUrl;
    public boolean isSelect;
}
