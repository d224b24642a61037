/*
 * Holds a footer flag that is true unless set, and is not marked serializable.
 */
package com.zalnelix.phone.android.yaodian.bean

data class FooterBean(
    val footer: Boolean = true
)
