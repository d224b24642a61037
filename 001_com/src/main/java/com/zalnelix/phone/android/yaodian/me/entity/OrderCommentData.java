/*
 * Pairs one StoreComment, which starts null, with a goods list that starts empty rather than null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderCommentData {
    public StoreComment storeComment;
    public List<GoodsList> goodsList = new ArrayList<>();

}
