/*
 * Draws a copy of the current section's header row over the top of the list, after the real
 * children have been drawn. The section is found by walking back from the first visible row to the
 * nearest row whose view type the adapter reports as pinned. The header view is built once per
 * section and kept in pinnedView until the section changes. When the row after the first visible
 * one is itself a header, the drawn copy is shifted up so that the arriving header pushes it off.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.PinnedSectionListview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section header rows (the view types the adapter pins) stay at the top while their
 * section scrolls under them.
 */
public class SectionListView extends ListView {

    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public SectionListView(Context context) {
        super(context);
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the position of the nearest pinned row at or before position, or -1 when there is
     * none or the adapter is not a PinnedSectionAdapter. The start is clamped to the last row, so
     * position 10 with 8 rows starts the walk at 7.
     */
    private int sectionOf(int position) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter)) {
            return -1;
        }
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (((PinnedSectionAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int section = getChildCount() == 0 ? -1 : sectionOf(getFirstVisiblePosition());
        // Nothing is drawn when no section is found, or when the header is the first visible row
        // and sits fully in view, because the real row already shows.
        if (section < 0 || (section == getFirstVisiblePosition() && getChildAt(0).getTop() >= 0)) {
            return;
        }
        // Rebuilding only on a section change avoids calling getView on every frame; the view is
        // fetched without a convertView.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(section, null, this);
            pinnedPosition = section;
        }
        // The copy is measured on every frame at the list's inner width with free height, then
        // laid out at its own size, because a view never added to a parent gets no layout pass.
        pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        // The next section's header pushes the pinned one up as it arrives.
        int offset = 0;
        int next = getFirstVisiblePosition() + 1;
        if (next < getAdapter().getCount() && sectionOf(next) == next && getChildCount() > 1) {
            // Example: with a 40 px header and the next header's top at 25, the offset is -15,
            // which pulls the copy up 15 px; once that top is at 40 or lower, the offset is 0.
            offset = Math.min(0, getChildAt(1).getTop() - pinnedView.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }
}
