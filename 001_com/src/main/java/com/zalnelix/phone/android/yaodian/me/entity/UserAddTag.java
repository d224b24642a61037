/*
 * Holds the tag added for a user as a TagList object under tagId.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.zalnelix.phone.android.yaodian.message.entity.TagList;

public class UserAddTag {
    public TagList tagId;
}
