/*
 * Plain, non-serializable pair of an integer type and its text.
 */
package com.zalnelix.phone.android.yaodian.bean

data class TagBean(
    val type:Int=0,
    val text:String=""
)
