/*
 * Serializable banner record whose defaults let input missing any field still decode; only linkUrl
 * can be reassigned after creation.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class BannerBean(
    val bannerId: Int = 0,
    val imageUrl: String = "",
    var linkUrl: String = "",
    val name: String = "",
    val notes: String = "",
    val text1: String = "",
    val text2: String = "",
    val type: Int = 0
)
