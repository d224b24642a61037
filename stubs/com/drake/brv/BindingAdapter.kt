// Stand-in for BRV (com.drake.brv), not served: a RecyclerView adapter over a list of models, each shown with the
// item layout added for its class, with click handlers by view id. Binding a model's fields into its item view is
// the data-binding runtime's part and is not done here.
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** Item layouts by model class. */
    val typePool = LinkedHashMap<Class<*>, Int>()

    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()

    inline fun <reified M> addType(@LayoutRes layout: Int) {
        typePool[M::class.java] = layout
    }

    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    var models: List<Any?>? = null
        set(value) {
            field = value?.toMutableList()
            notifyDataSetChanged()
        }

    @Suppress("UNCHECKED_CAST")
    val mutable: MutableList<Any?>
        get() = (models ?: ArrayList<Any?>().also { models = it }) as MutableList<Any?>

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]
        return typePool.entries.firstOrNull { model != null && it.key.isInstance(model) }?.value
            ?: throw IllegalStateException("no item layout added for ${model?.javaClass}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.item = models!![position]
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var item: Any? = null

        init {
            for ((id, block) in clickListeners) {
                itemView.findViewById<View>(id)?.setOnClickListener { block(this, id) }
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = item as M
    }
}
