/*
 * Serializable wrapper for association words; a missing wordList decodes as an empty mutable list.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class AssociateWordBean(
    val wordList: MutableList<AssociationBean> = mutableListOf()
)
