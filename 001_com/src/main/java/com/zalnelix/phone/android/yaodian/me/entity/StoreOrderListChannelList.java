/*
 * Holds a list of string-to-string maps that callers read or replace whole.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreOrderListChannelList {

    private List<HashMap<String, String>> channelMap;

    /**
     * Starts with an empty ArrayList, so getChannelMap returns null only after
     * setChannelMap(null).
     */
    public StoreOrderListChannelList() {
        channelMap = new ArrayList<HashMap<String, String>>();
    }

    public List<HashMap<String, String>> getChannelMap() {
        return channelMap;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show here.
     */
    public void setChannelMap(List<HashMap<String, String>> channelMap) {
        this.channelMap = channelMap;
    }
}
