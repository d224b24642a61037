/*
 * Wraps every row from the caller's adapter in a Row that places the menu buttons from the
 * SwipeMenuCreator to the right of the row's own view, outside its width; a horizontal drag
 * scrolls that Row to reveal them, up to the menu's total width. Touch handling decides for each
 * gesture whether it is a swipe, which the list keeps to itself, or an ordinary scroll or tap,
 * which is left to ListView. Refresh and load-more share one busy flag: each sets it before
 * calling the listener, and neither is asked for again until stopRefresh clears it.
 */
package com.zalnelix.phone.android.yaodian.pubblico.view.SwipeRefreshListview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A list whose rows reveal a menu of buttons (SwipeMenuCreator) when swiped to the left; a tap on
 * a button reports its row and index. With list mode 1 or 2 a pull down from the top refreshes;
 * mode 2 also asks for more when the last row shows and load-more is on.
 */
public class RefreshSwipeMenuListView extends ListView {

    /**
     * Receives the tapped row's position, that row's SwipeMenu and the index of the button within
     * it.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * onLoadMore is asked for only in list mode 2 and only while loadMore is on.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A scroll listener that is also told when a row's view changes. */
    public interface OnSwipeScrollListener extends AbsListView.OnScrollListener {
        void onViewChanged(View view);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnRefreshListener refreshListener;
    /**
     * A value of 0 or less disables both actions, 1 or more enables the pull-down refresh, and
     * exactly 2 also enables load-more.
     */
    private int listViewMode;
    private boolean loadMore;
    /**
     * Set when onRefresh or onLoadMore is called and cleared only by stopRefresh; while it is set,
     * neither is called again.
     */
    private boolean busy;
    private final int touchSlop;
    private float downX, downY;
    /**
     * The Row under the last down touch, or null. It stays set after the gesture so that the next
     * down can close its menu.
     */
    private Row swipingRow;
    /**
     * True once the current gesture has been taken as a sideways swipe of swipingRow.
     */
    private boolean swiping;

    public RefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The constructor installs this scroll listener through super; it holds the load-more
        // check.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is at least partly visible: with 20 rows, the first
                // visible at 15 and 5 visible, 15 + 5 >= 20 triggers one onLoadMore, and busy
                // blocks further calls until stopRefresh.
                if (listViewMode == 2 && loadMore && !busy && refreshListener != null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    busy = true;
                    refreshListener.onLoadMore();
                }
            }
        });
    }

    /**
     * A Row calls the creator in its constructor, so a creator set after rows exist only affects
     * rows created later.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setListViewMode(int mode) {
        listViewMode = mode;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** The refresh or load asked for has ended. */
    public void stopRefresh() {
        busy = false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped in a MenuAdapter, so getAdapter returns the wrapper; the
        // caller's adapter is reached through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On a down, the start point is recorded and the Row under the finger is found; an open
        // menu on a different row is closed by scrolling that row back.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            // pointToPosition gives an adapter position, and subtracting the first visible
            // position turns it into a child index.
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            Row row = child instanceof Row ? (Row) child : null;
            if (swipingRow != null && swipingRow != row) {
                swipingRow.scrollTo(0, 0);
            }
            swipingRow = row;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && swipingRow != null && swipingRow.menuWidth > 0
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            // The sideways test requires a row with a menu, horizontal travel past the slop, and
            // more horizontal than vertical travel, for example 20 px across and 5 px down with a
            // slop of 8. Taking the gesture here stops child views from getting the rest of it.
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same sideways test applies to a gesture that was not intercepted. ListView is sent a
        // copy of the event as a cancel, so it stops its own scroll or press handling before the
        // row starts moving.
        if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && swipingRow != null && swipingRow.menuWidth > 0
                && Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            // The copy made by obtain is recycled once it has been delivered.
            cancel.recycle();
        }
        if (swiping && swipingRow != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // The row scrolls by the distance dragged left, clamped to the range 0 to
                // menuWidth: with a 240 px menu, dragging 100 px left shows 100 px of the buttons,
                // while dragging right stays at 0.
                swipingRow.scrollTo((int) Math.max(0, Math.min(swipingRow.menuWidth, downX - ev.getX())), 0);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // On release the row snaps open if more than half the menu shows, and closed
                // otherwise: 130 of 240 opens it, while 120 leaves it closed.
                swipingRow.scrollTo(swipingRow.getScrollX() > swipingRow.menuWidth / 2 ? swipingRow.menuWidth : 0, 0);
                swiping = false;
            }
            // Every event of a swipe is consumed, so ListView never scrolls or clicks during it.
            return true;
        }
        // A refresh needs a release after dragging more than six slops down, starting from the top
        // of the list with the first row fully in place; for example, a slop of 8 px needs more
        // than 48 px.
        if (ev.getAction() == MotionEvent.ACTION_UP && listViewMode >= 1 && !busy && refreshListener != null
                && getFirstVisiblePosition() == 0 && ev.getY() - downY > touchSlop * 6
                && (getChildCount() == 0 || getChildAt(0).getTop() >= 0)) {
            busy = true;
            refreshListener.onRefresh();
        }
        return super.onTouchEvent(ev);
    }

    /** A row: the adapter's view, with the menu buttons off its right edge. */
    private final class Row extends LinearLayout {
        /**
         * Filled once per Row by the creator; its items are shared by every bind of that Row.
         */
        final SwipeMenu menu = new SwipeMenu();
        /**
         * The sum of the button widths; it is 0 when the menu has no items, which turns swiping
         * off for the row.
         */
        int menuWidth;
        /**
         * The adapter position last bound. It is read at click time, so a recycled Row reports its
         * current row.
         */
        int position;
        /**
         * The adapter's view, currently held as child 0.
         */
        View content;

        Row(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
        }

        void bind(View view, final int position) {
            this.position = position;
            // Children are rebuilt only when the adapter returns a different view from the one
            // held; when the adapter reuses its convertView, the buttons stay in place.
            if (content != view) {
                removeAllViews();
                content = view;
                addView(view);
                menuWidth = 0;
                for (int i = 0; i < menu.items.size(); i++) {
                    SwipeMenuItem item = menu.items.get(i);
                    TextView button = new TextView(getContext());
                    button.setGravity(Gravity.CENTER);
                    button.setText(item.title);
                    button.setTextColor(item.titleColor);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                    button.setBackground(item.background);
                    button.setPadding(item.padding, 0, item.padding, 0);
                    final int index = i;
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuItemClickListener != null) {
                                menuItemClickListener.onMenuItemClick(Row.this.position, menu, index);
                            }
                            // After the listener runs, the row closes.
                            scrollTo(0, 0);
                        }
                    });
                    // Each button gets its item's width and the row's full height, and that width
                    // adds to the distance the row can be swiped.
                    addView(button, new LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
                    menuWidth += item.width;
                }
            }
            // Every bind closes the row, so a recycled Row never shows a menu left open from
            // another position.
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content gets exactly the list's width, so the buttons laid out after it start
            // just past the right edge and stay hidden until the row scrolls.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                // Buttons are measured at their set width and at the content's height.
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getChildAt(i).getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            // The row reports only the list's width; the buttons lie outside it and appear as
            // scrollX grows.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Children are placed left to right: the content from 0 to the width, then each button
            // after the previous one.
            int x = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
                x += child.getMeasuredWidth();
            }
        }
    }

    /** Wraps each row of the screen's adapter in a Row. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the Row the list hands back, and the adapter receives that Row's old content
            // as convertView, so the adapter's own recycling still works.
            Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
            row.bind(adapter.getView(position, row.content, parent), position);
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers are registered on the wrapped adapter, so its data change notices refresh
            // this list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types are passed through unchanged, so ListView hands back a Row only for a row
            // of the same wrapped type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
