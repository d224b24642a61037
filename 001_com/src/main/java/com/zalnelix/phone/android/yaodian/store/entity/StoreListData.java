/*
 * Pairs a store list with its ScreenInfo; both are set once in the constructor and exposed only
 * through getters, which return the same references that were passed in, so later edits to the
 * caller's list show through.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

/**
 * 门店列表对象
 */
public class StoreListData {

    private List<StoreListItem> storeInfoList;
    private ScreenInfo screenInfo;

    public StoreListData(List<StoreListItem> storeInfoList, ScreenInfo screenInfo) {
        this.storeInfoList = storeInfoList;
        this.screenInfo = screenInfo;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public List<StoreListItem> getStoreInfoList() {
        return storeInfoList;
    }
}
