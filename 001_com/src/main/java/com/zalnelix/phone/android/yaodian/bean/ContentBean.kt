package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

/**
 * title & content
 **/
@Serializable
data class ContentBean(
    val content: String = "",
    val title: String = ""
)
