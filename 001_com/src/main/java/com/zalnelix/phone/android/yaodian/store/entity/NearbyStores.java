/*
 * Holds one store's listing fields as public Strings, most defaulting to "" rather than null, plus
 * a mutable isExpand flag for view state.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class NearbyStores {

    public String storeId = "";
    public String storeName = "";
    public String onSale = "";
    public String img = "";
    public String info = "";
    public String rank = "";
    public String peratingStatus = "";
    /**
     * Unlike the fields around them, saleOnline and distance have no default and stay null until
     * assigned.
     */
    public String saleOnline;
    public String distance;
    public String storeBuyNum = "";
    public String colorValue = "";
    public List<YdActivityList> ydActivityList;

    // 是否展开
    public boolean isExpand = false;

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

}
