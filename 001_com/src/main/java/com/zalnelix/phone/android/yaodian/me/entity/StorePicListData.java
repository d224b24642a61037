/*
 * Serializable wrapper around the store photo list; null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

public class StorePicListData implements Serializable {
    public List<StorePicList> storePicList;
}
