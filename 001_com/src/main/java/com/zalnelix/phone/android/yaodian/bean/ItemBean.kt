/*
 * Plain holder of an Int drawable value plus title and subtitle strings, all defaulted.
 */
package com.zalnelix.phone.android.yaodian.bean

data class ItemBean(
    val drawable: Int = 0,
    val title: String = "",
    val subTitle: String = ""
)
