/*
 * Read-only list of HongbaoItem entries, returned directly by getRedList.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;

public class HongbaoList {

    private ArrayList<HongbaoItem> redList;

    public ArrayList<HongbaoItem> getRedList() {
        return redList;
    }
}
