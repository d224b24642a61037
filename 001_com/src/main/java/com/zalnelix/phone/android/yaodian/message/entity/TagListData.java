/*
 * Public field read directly; it is null when the reply has no tagList.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * A list of tags, as the tag search and tag list replies carry it.
 */
public class TagListData {
    public List<TagList> tagList;
}
