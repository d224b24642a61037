/*
 * Serializable holder for one string field, which is empty when the input omits it.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class CallBackJsCodeBean(
    val data: String = ""
)
