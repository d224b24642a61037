/*
 * Serializable activity entry with icon, name, price and type strings, each defaulting to empty.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class YdActivityList implements Serializable {
    public String icon = "";
    public String activityName = "";
    public String activityPrice = "";
    public String activityType = "";
}
