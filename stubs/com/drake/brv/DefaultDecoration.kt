// Stand-in for BRV (com.drake.brv), not served: leaves a gap of the divider's width between items (below them,
// beside them, or both for GRID); the gap shows the list's own background.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    var orientation: DividerOrientation = DividerOrientation.HORIZONTAL

    private var size = 1

    /** The gap in pixels, or in dp when [dp] is true. */
    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * context.resources.displayMetrics.density).toInt() else width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (orientation) {
            // Every item, the last one too, gets the gap below it here; BRV by default leaves none
            // after the last item.
            DividerOrientation.HORIZONTAL -> outRect.set(0, 0, 0, size)
            DividerOrientation.VERTICAL -> outRect.set(0, 0, size, 0)
            DividerOrientation.GRID -> {
                val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
                val column = position % spans
                // each item gives up the same width, so the columns stay equal
                outRect.left = column * size / spans
                outRect.right = size - (column + 1) * size / spans
                if (position >= spans) outRect.top = size
            }
        }
    }
}
