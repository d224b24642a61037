/*
 * Serializable hot-search data: a tip string plus words, each marked selected or not.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class HotSearchBean(
    val searchTip: String = "",
    val wordList: List<Word> = emptyList()
){
    @Serializable
    data class Word (
        val word: String = "",
        val selected: Boolean = false
    )
}
