/*
 * Serializable list of words, each carrying a toggleable selected flag.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class PicTextBean(
    val words: MutableList<Word> = mutableListOf()
) {
    @Serializable
    data class Word(
        val text: String = "",
        var selected: Boolean = false
    )
}
