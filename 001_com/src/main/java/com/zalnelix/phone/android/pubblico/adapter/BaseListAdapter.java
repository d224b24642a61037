/*
 * Binds a screen's item list into one row layout, with rows filled by the subclass's bindView. It
 * also turns row taps and end-of-list scrolling into Listener calls. For a paged list, init adds a
 * footer and starts in the loading state. Each scroll to the end then asks for one page until the
 * screen reports it through onLoadComplete. loading and hasMore are the only state shared between
 * the scroll listener and those calls.
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.List;

/**
 * The list adapter of the older screens: the screen's rows (a list it keeps adding to), each bound
 * into one row layout by the subclass. A paged one shows a footer row while a page loads and asks its
 * listener for the next page when the list is scrolled to its end; taps on a row go to the listener.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	/** What the screen does for its list: load the next page, answer a tapped row. */
	public interface Listener {
		default void onLoadMore() {
		}

		default void onItemClick(int position, Object item) {
		}
	}

	protected final Activity activity;
	protected final Context context;
	protected final List items;
	protected final int layout;
	protected final ListView listView;
	private final boolean paged;
	/**
	 * The shared FooterView whose view, loading and end states this adapter switches.
	 */
	private final FooterView footer = FooterView.getInstance();
	private Listener listener;
	/**
	 * loading blocks further page requests until onLoadComplete. hasMore set to false stops them
	 * for good.
	 */
	private boolean loading;
	private boolean hasMore = true;

	public BaseListAdapter(Activity activity, boolean paged, Context context, List items, int layout,
			ListView listView) {
		this.activity = activity;
		this.paged = paged;
		this.context = context;
		this.items = items;
		this.layout = layout;
		this.listView = listView;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** Joins the list: row taps, and for a paged list the footer row and loading at the end. */
	public void init() {
		if (listView == null) {
			return;
		}
		// The footer is added only when the list has no footer yet, so a second init does not
		// stack another. It is added as not selectable.
		if (paged && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footer.createView(context), null, false);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count header rows, so those are subtracted. A tap on a header
				// or the footer gives an index outside items and is ignored.
				int index = position - listView.getHeaderViewsCount();
				if (listener != null && index >= 0 && index < items.size()) {
					listener.onItemClick(index, items.get(index));
				}
			}
		});
		if (paged) {
			// The paged list starts as loading, because the first page is taken to be on its way.
			// Scrolling asks for nothing until onLoadComplete clears the flag.
			loading = true;
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					// Fires when the last visible row is the last row: for example first 10 plus
					// visible 5 reaches total 15. total counts the footer, and total > 0 keeps a
					// list with no rows at all from asking.
					if (first + visible >= total && total > 0 && !loading && hasMore && listener != null) {
						loading = true;
						footer.showLoading();
						listener.onLoadMore();
					}
				}
			});
		}
	}

	/** A page has come: more may follow while the page was not empty. */
	public void onLoadComplete() {
		loading = false;
		footer.hide();
	}

	/** A page has come; hasMore tells whether another can be asked for. */
	public void onLoadComplete(boolean hasMore) {
		// hasMore is stored before the shared reset, and the end footer shows only for a non-empty
		// list, so an empty result leaves the footer hidden.
		this.hasMore = hasMore;
		onLoadComplete();
		if (!hasMore && !items.isEmpty()) {
			footer.showEnd();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row comes back still holding another item's values, so bindView must set
		// everything it shows.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
		bindView(position, row, items.get(position));
		return row;
	}

	/** Fills one row with its item. */
	protected abstract void bindView(int position, View row, Object item);
}
