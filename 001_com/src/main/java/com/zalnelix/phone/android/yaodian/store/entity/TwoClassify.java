/*
 * A classification with id, name and picture plus its goods, where goodsList starts as an empty
 * list of GoodsList items from the me.entity package.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.GoodsList;

import java.util.ArrayList;
import java.util.List;

public class TwoClassify {
    public String classifyId = "";
    public String classifyName = "";
    public String classifyPic = "";
    public List<GoodsList> goodsList = new ArrayList<>();
}
