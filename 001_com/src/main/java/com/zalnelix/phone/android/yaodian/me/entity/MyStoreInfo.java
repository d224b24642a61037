/*
 * Holds one store's name, phone, address and picture, plus its call and view counts, all kept as
 * strings.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class MyStoreInfo {
    public String store_name;
    public String store_tel;
    public String store_address;
    public String store_pic;
    public String around_call;
    public String around_view;
    public String own_call;
    public String own_view;
    /**
     * The four yesterday_ fields mirror the four count fields above, one for each.
     */
    public String yesterday_around_call;
    public String yesterday_around_view;
    public String yesterday_own_call;
    public String yesterday_own_view;
}
