/*
 * Shows a popup with two four-column grids filled from the bean: tapping a sort makes it the only
 * selected one, while tapping a label toggles it. The selection lives only in each model's
 * isSelected flag. ProxyClick, bound to the layout after both lists are set up, either clears
 * those flags or reads them into a sort id and a comma-joined label id string passed to
 * onSubmitClick.
 */
package com.zalnelix.phone.android.yaodian.pop

import android.content.Context
import androidx.databinding.DataBindingUtil
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zalnelix.phone.android.yaodian.R
import com.zalnelix.phone.android.yaodian.bean.SievingBean
import com.zalnelix.phone.android.yaodian.databinding.DialogSievingBinding

class SievingPopupView(
    context: Context,
    val bean: SievingBean,
    val onSubmitClick: (String, String) -> Unit = { _, _ -> }
) : PartShadowPopupView(context) {

    lateinit var binding: DialogSievingBinding
    // Stays at its last value when submit finds no selected sort; only reset empties it.
    var sortId: String = ""
    var labelId: String = ""

    override fun getImplLayoutId(): Int = R.layout.dialog_sieving

    override fun onCreate() {
        super.onCreate()
        // 初始化布局
        binding = DataBindingUtil.bind(popupImplView)!!

        // 初始化分类列表
        binding.sortRv.grid(4).divider {
            setDivider(8, true)
            orientation = DividerOrientation.GRID
        }.setup {
            addType<SievingBean.Sort>(R.layout.adapter_sort)
            onClick(R.id.item) {
                (mutable as MutableList<SievingBean.Sort>).forEach {
                    it.isSelected = false
                }
                getModel<SievingBean.Sort>().apply {
                    isSelected = true
                    notifyChange()
                }
            }
        }.models = bean.sortList

        // 初始化标签列表
        binding.labelRv.grid(4).divider {
            setDivider(8, true)
            orientation = DividerOrientation.GRID
        }.setup {
            addType<SievingBean.Label>(R.layout.adapter_label)
            onClick(R.id.item) {
                getModel<SievingBean.Label>().apply {
                    // Labels toggle independently, so any number of them can be selected at once.
                    isSelected = !isSelected
                    notifyChange()
                }
            }
        }.models = bean.labelList

        binding.click = ProxyClick()
    }

    inner class ProxyClick {
        fun reset() {
            (binding.sortRv.bindingAdapter.mutable as MutableList<SievingBean.Sort>).forEach {
                it.isSelected = false
            }
            // The flags were changed without per-item notification, so the whole list is redrawn.
            binding.sortRv.bindingAdapter.notifyDataSetChanged()
            (binding.labelRv.bindingAdapter.mutable as MutableList<SievingBean.Label>).forEach {
                it.isSelected = false
            }
            binding.labelRv.bindingAdapter.notifyDataSetChanged()
            sortId = ""
            labelId = ""
        }

        fun submit() {
            (binding.sortRv.bindingAdapter.mutable as MutableList<SievingBean.Sort>).forEach {
                it.apply {
                    // The qualifier is needed because inside apply the bare sortId resolves to the
                    // Sort's own property.
                    if (isSelected) this@SievingPopupView.sortId = sortId
                }
            }
            // Cleared first so repeated submits do not keep appending to the previous result.
            labelId = ""
            // 选中的标签id以逗号拼接
            (binding.labelRv.bindingAdapter.mutable as MutableList<SievingBean.Label>).forEach {
                it.apply {
                    if (isSelected) this@SievingPopupView.labelId += ",$labelId"
                }
            }
            // Drops the leading comma, for example ",3,7" becomes "3,7"; with nothing selected it
            // stays empty.
            if (labelId.isNotEmpty()) labelId = labelId.substring(1, labelId.length)
            onSubmitClick(sortId, labelId)
        }
    }
}
