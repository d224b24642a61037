package com.zalnelix.phone.android.yaodian.store.entity;

/**
 * A place the user chose before, as LocationDbHelper keeps it: the address and its coordinates
 * as text.
 */
public class HistoryLocationEntity {
    public String address;
    public String lat;
    public String lng;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
