/*
 * Serializable image record with id, URL and keywords; every field has a default, so decoding
 * tolerates absent keys.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class ImgRocBean(
    val imageId: Long = 0L,
    val imageUrl: String = "",
    val keywords: List<KeywordBean> = arrayListOf()
) {

    /**
     * Only selected is a var, so it can change after decoding.
     */
    @Serializable
    data class KeywordBean(
        val name: String = "",
        var selected: Boolean = false
    )

}
