package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

/**
 * The older store list's reply: the filters it offers (values.screenInfo) and the stores
 * (listInfo).
 */
public class StoreListModel {
    private Values values;
    private List<StoreListItem> listInfo;

    public Values getValues() {
        return values;
    }

    public void setValues(Values values) {
        this.values = values;
    }

    public List<StoreListItem> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<StoreListItem> listInfo) {
        this.listInfo = listInfo;
    }

    public static class Values {
        private ScreenInfo screenInfo;

        public ScreenInfo getScreenInfo() {
            return screenInfo;
        }

        public void setScreenInfo(ScreenInfo screenInfo) {
            this.screenInfo = screenInfo;
        }
    }
}
