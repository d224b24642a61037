/*
 * Serializable wrapper for a list of MyStoreList, whose elements are also Serializable.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

public class MyStoreListData implements Serializable{
    public List<MyStoreList> myStoreList;
}
