/*
 * Wraps comments for kotlinx serialization; a missing commentList decodes as an empty list.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class CommentListBean(
    val commentList: List<CommentBean> = listOf()
)
