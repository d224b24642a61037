/*
 * Serializable wrapper for a mutable string list, defaulting to a fresh empty list per instance.
 */
package com.zalnelix.phone.android.yaodian.bean

import kotlinx.serialization.Serializable

@Serializable
data class CallBackJsBean (
  val data: MutableList<String> = mutableListOf()
)
