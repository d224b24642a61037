package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

/**
 * A page of the oldest store list's reply: error_Code 0 with the stores (items), whether more
 * follow (hasmore) and the filters offered (screenInfo); otherwise desc tells why.
 */
public class StoreListInfo {
    private int error_Code;
    private String desc;
    private boolean hasmore;
    private ScreenInfo screenInfo;
    private List<StoreListItem> items;

    public int getError_Code() {
        return error_Code;
    }

    public void setError_Code(int error_Code) {
        this.error_Code = error_Code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public void setScreenInfo(ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
    }

    public List<StoreListItem> getItems() {
        return items;
    }

    public void setItems(List<StoreListItem> items) {
        this.items = items;
    }
}
