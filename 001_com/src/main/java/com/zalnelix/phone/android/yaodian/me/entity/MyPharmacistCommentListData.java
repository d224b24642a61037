/*
 * Holds a list of PharmacistComment entries, exposed through a getter with no setter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class MyPharmacistCommentListData {
    private List<PharmacistComment> commentList;

    public List<PharmacistComment> getCommentList() {
        return commentList;
    }
}
