/*
 * Pairs a FansInfo summary with the StoreFans list; both are private, getter-only and null until
 * filled.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class StoreFansData {

    private FansInfo fansInfo;
    private List<StoreFans> fansList;

    public FansInfo getFansInfo() {
        return fansInfo;
    }

    public List<StoreFans> getFansList() {
        return fansList;
    }
}
