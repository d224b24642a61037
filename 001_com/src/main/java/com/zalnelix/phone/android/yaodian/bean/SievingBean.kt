/*
 * Holds the label and sort filter options decoded by kotlinx.serialization, each option carrying a
 * bindable isSelected flag for data binding.
 */
package com.zalnelix.phone.android.yaodian.bean

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import kotlinx.serialization.Serializable

@Serializable
data class SievingBean(
    val labelList: List<Label> = listOf(),
    val sortList: List<Sort> = listOf(),
) {
    @Serializable
    data class Label(val labelId: String = "", val name: String = "") : BaseObservable() {
        /**
         * Because it is declared in the body, data-class equals, hashCode and copy ignore it.
         */
        @Bindable
        var isSelected = false
    }

    @Serializable
    data class Sort(val name: String = "", val sortId: String = "") : BaseObservable() {
        @Bindable
        var isSelected = false
    }
}
