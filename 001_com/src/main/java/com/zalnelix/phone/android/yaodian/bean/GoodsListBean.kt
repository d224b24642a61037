/*
 * Holds a serializable goods list; a missing goodsList field decodes as an empty list.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class GoodsListBean(
    val goodsList: List<GoodsBean> = emptyList()
)
