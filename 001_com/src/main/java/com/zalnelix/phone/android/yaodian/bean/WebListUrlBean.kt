/*
 * Serializable holder for a list of link entries, each with keyword, URL and title.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class WebListUrlBean(
    val urlList: MutableList<UrlBean> = mutableListOf()
) {
    /**
     * Defaults let kotlinx.serialization decode input that omits any of these fields.
     */
    @Serializable
    data class UrlBean(
        val keyword: String = "",
        val linkUrl: String = "",
        val title: String = ""
    )
}
