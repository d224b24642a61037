/*
 * Serializable avatar and content pair, where absent keys decode to empty strings.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class SearchUserBean(
    val avatar: String = "",
    val content: String = ""
)
