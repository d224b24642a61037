/*
 * Serializable wrapper for an article list; a missing articleList decodes as an empty list.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class ArticleListBean(
    val articleList: List<NewsBean> = listOf()
)
