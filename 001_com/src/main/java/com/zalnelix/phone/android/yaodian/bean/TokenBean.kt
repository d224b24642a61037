/*
 * Serializable token string and Long uid, each optional when decoded.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class TokenBean(
    val token:String = "",
    val uid:Long = 0
)
