/*
 * Holds the list of CollectList entries, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class MyCollectionSecondData {
    public List<CollectList> collectList;
}
