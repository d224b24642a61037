/*
 * Wraps a list of YdComment entries, null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class CommentList
{
   public List<YdComment> commentList;
}
