/*
 * Serializable wrapper placing a TokenBean under the "data" key, defaulting when absent.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class ToWebTokenBean(
    val data:TokenBean = TokenBean()
)
