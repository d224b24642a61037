/*
 * Read-only list of StoreFans entries with no setter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class EveryFansGroupList {

    private List<StoreFans> fansList;

    public List<StoreFans> getFansList() {
        return fansList;
    }
}
