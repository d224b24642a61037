/*
 * Collects the choices for confirming an order: store, store type, delivery option and three id
 * strings. The constructor sets every field to "", so a fresh instance holds no null, though each
 * setter stores whatever it is given, null included.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class OrderConfirmEntity {

    public String storeId;

    public String storeType;

    public String deliverId;

    public String deliverPrice;

    public String deliverName;

    public String dIds;

    public String zIds;

    public String mIds;

    public OrderConfirmEntity() {
        storeId = "";
        storeType = "";
        deliverId = "";
        deliverPrice = "";
        deliverName = "";
        dIds = "";
        zIds = "";
        mIds = "";
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public void setDeliverPrice(String deliverPrice) {
        this.deliverPrice = deliverPrice;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    /**
     * These setter names keep the lowercase letter right after "set" (setdIds, not setDIds), so
     * they match the field names exactly.
     */
    public void setdIds(String dIds) {
        this.dIds = dIds;
    }

    public void setzIds(String zIds) {
        this.zIds = zIds;
    }

    public void setmIds(String mIds) {
        this.mIds = mIds;
    }

}
