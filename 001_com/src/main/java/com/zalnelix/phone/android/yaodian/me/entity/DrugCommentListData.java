/*
 * The review list starts as an empty ArrayList rather than null.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.ArrayList;
import java.util.List;

public class DrugCommentListData {
	public List<DrugCommentList> commentList = new ArrayList<DrugCommentList>();
}
