/*
 * Serializable scan-result record whose defaults let absent JSON keys decode as zero or empty
 * values.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class ScanDataBean(
    val goodsId: Long = 0L,
    val goodsName: String = "",
    val result: Int = 0,
    val risk: Int = 0,
    val serverName: String = "",
    val linkUrl: String = ""
)
