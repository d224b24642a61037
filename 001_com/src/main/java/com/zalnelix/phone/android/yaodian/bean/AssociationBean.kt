/*
 * Serializable holder of one word, whose default lets decoding succeed when that field is absent.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class AssociationBean(
    val word: String = ""  // 联想词
)
