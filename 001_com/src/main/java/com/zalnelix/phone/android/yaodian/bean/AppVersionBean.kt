/*
 * Serializable app version response with an integer update flag and nested update details, all
 * fields defaulted.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionBean(
    val info: Info = Info(),
    val isUpdate: Int = 0
){
    /**
     * Must also be serializable so the info field decodes.
     */
    @Serializable
    data class Info(
        val content: String = "",
        val downloadUrl: String = "",
        val file: String = "",
        val isMust: Int = 0
    )
}
