/*
 * Pieces that a favourite-list screen extends. PageTask reads one page of a LocalDataStore off the
 * main thread and appends it to the list the adapter shows. EndScroll and RowClick call loadMore
 * when the list is scrolled to its end or the footer is tapped. The screen, as LoadMoreHost,
 * switches its footer between loading and more, and uses loaded's flag to decide whether to keep
 * paging.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pages of the older favourite lists (the favourites kept on the phone, a kind each): a page is read from the
 * kind's store, its rows join the list, and the footer offers more while a page came full.
 */
public class FavoritePages {

	/** The rows of a favourite list. */
	public static class RowsAdapter extends SimpleAdapter {
		protected final LoadMoreHost host;

		public RowsAdapter(Context context, LoadMoreHost host, List items, int layout, String[] from, int[] to) {
			super(context, items, layout, from, to);
			this.host = host;
		}
	}

	/** Reads the page (from 0) of the store; loaded gets the rows' count and whether more may follow. */
	public abstract static class PageTask extends AsyncTask<Void, Void, ArrayList> {
		private final LoadMoreHost host;
		private final LocalDataStore store;
		/**
		 * Must be the same list the adapter was built on, or notifyDataSetChanged would not show
		 * the new rows.
		 */
		private final ArrayList items;
		private final SimpleAdapter adapter;
		private final int page;

		protected PageTask(LoadMoreHost host, LocalDataStore store, ArrayList items, SimpleAdapter adapter, int page) {
			this.host = host;
			this.store = store;
			this.items = items;
			this.adapter = adapter;
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			host.showLoading();
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			return store.getPage(page);
		}

		@Override
		protected void onPostExecute(ArrayList rows) {
			items.addAll(rows);
			adapter.notifyDataSetChanged();
			// A page exactly PAGE_SIZE long counts as possibly followed by more, so after a last
			// full page one more read returns fewer rows.
			boolean more = rows.size() == LocalDataStore.PAGE_SIZE;
			// The footer goes back to offering more whatever the page held; loaded decides what to
			// do when more is false.
			host.showLoadMore();
			loaded(rows.size(), more);
		}

		protected abstract void loaded(int count, boolean more);
	}

	/** Scrolling to the end of the list loads the next page, while more may follow. */
	public abstract static class EndScroll implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount includes any header and footer views, so the end is reached when the last
			// of those is visible.
			if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && hasMore()) {
				loadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		protected abstract boolean hasMore();

		protected abstract void loadMore();
	}

	/** A favourite opens its detail; the footer loads the next page. */
	public abstract static class RowClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object row = parent.getItemAtPosition(position);
			// Only map items open; any other item goes to the tag check, where only a view tagged
			// "footer" loads more.
			if (row instanceof HashMap) {
				open((HashMap) row);
			} else if ("footer".equals(view.getTag())) {
				loadMore();
			}
		}

		protected abstract void open(HashMap row);

		protected abstract void loadMore();
	}
}
