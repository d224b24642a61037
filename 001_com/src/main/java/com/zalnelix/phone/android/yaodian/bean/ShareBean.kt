/*
 * Serializable pair of a path and a title, each optional when decoded.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class ShareBean(
    val path:String = "",
    val title:String = ""
)
