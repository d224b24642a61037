/*
 * Holds the list of InfofavorList entries, which is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class InfofavorListData {
    public List<InfofavorList> infofavorList;
}
