/*
 * Puts full-width header views above a GridView's cells by wrapping the caller's adapter. Each
 * header sits in a FrameLayout measured to the grid's inner width. HeaderAdapter puts
 * headers.size() × column-count positions in front of the data. It returns the header in the first
 * cell of each header row and an empty filler of the same height in the other cells. Every later
 * position is shifted back onto the wrapped adapter. Wrapping happens only in setAdapter, so the
 * header list must be complete before that call.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its cells: each header takes a whole row (the first cell of
 * the row spans the grid's width, the others stay empty), so adapter positions start after
 * getHeaderViewsCount() rows.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Headers must be added before setAdapter. */
    public void addHeaderView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forces the header row to the grid's width without its padding, so the header
                // spans every column even though its cell is only one column wide.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(view);
        headers.add(row);
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers, or no adapter, the adapter is passed on unwrapped and positions match
        // it one to one.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // getNumColumns() can be below 1 before the grid has laid out; keeping at least 1 prevents
        // division by zero in position / columns().
        return Math.max(1, getNumColumns());
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // Count of leading positions that belong to headers; for example, 2 headers in 3
            // columns take positions 0 to 5.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells report IGNORE_ITEM_VIEW_TYPE, so the grid does not recycle them into
            // the wrapped adapter's convertView.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // With 3 columns, position 3 is header 1 in column 0 and returns the header itself.
            // Position 4 is header 1 in column 1 (4 / 3, 4 % 3) and gets a filler.
            final View header = headers.get(position / columns());
            if (position % columns() == 0) {
                return header;
            }
            // the rest of the header's row: empty, as high as the header
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // The filler copies the header's measured height, so it fills the same row
                    // height as the header.
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }

        @Override
        public void registerDataSetObserver(android.database.DataSetObserver observer) {
            // Observers are registered on both adapters, so a change notified by the wrapped
            // adapter also reaches the grid.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
