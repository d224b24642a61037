/*
 * Read-only list of FansGroup entries, exposed only by its getter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class FansGroupList {

    private List<FansGroup> fansGroupList;

    public List<FansGroup> getFansGroupList() {
        return fansGroupList;
    }
}
