/*
 * Goods detail payload for kotlinx serialization; each property's default is used when its key is
 * absent from the input.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class GoodsDetailBean(
    val articleList: List<NewsBean> = listOf(),
    val goodsInfo: GoodsBean = GoodsBean(),
    val serverList: List<ServerBean> = listOf(),
) {
    /**
     * Entries of serverList; absent keys decode as empty strings, or as zero for serverId.
     */
    @Serializable
    data class ServerBean(
        val desc: String = "",
        val icon: String = "",
        val serverId: Int = 0,
        val serverName: String = "",
        val linkUrl: String = "",
    )
}
