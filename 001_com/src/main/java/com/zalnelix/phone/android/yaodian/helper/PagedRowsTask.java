/*
 * Builds on LoadTask.Rows. loading and empty are set by chaining before execute. onPreExecute
 * shows the loading view for the first page, or the footer's loading state for later ones. loaded
 * appends the page, updates the footer and the empty view, then calls done.
 */
package com.zalnelix.phone.android.yaodian.helper;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.views.FooterView;

import java.util.ArrayList;

/**
 * A page of an older list from the older server: its rows are added to the list the adapter
 * shows, the footer says whether more can come, and a view (the loading or the empty note) is
 * hidden or shown. The request's parameters come from query.
 */
public abstract class PagedRowsTask extends LoadTask.Rows {
	protected final ArrayList items;
	private final BaseAdapter adapter;
	private final FooterView footer;
	private View loading;
	private View empty;

	/**
	 * items must be the list the adapter shows; the first page is the one that finds it empty.
	 */
	protected PagedRowsTask(Context context, String mod, ArrayList items, BaseAdapter adapter, FooterView footer) {
		super(context, mod);
		this.items = items;
		this.adapter = adapter;
		this.footer = footer;
	}

	/** The view shown while the first page loads. */
	public PagedRowsTask loading(View view) {
		this.loading = view;
		return this;
	}

	/** The view shown when there are no rows at all. */
	public PagedRowsTask empty(View view) {
		this.empty = view;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (loading != null && items.isEmpty()) {
			loading.setVisibility(View.VISIBLE);
		}
		if (footer != null && !items.isEmpty()) {
			footer.showLoading();
		}
	}

	@Override
	protected void loaded(ArrayList result) {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		// A failed request keeps the rows already shown, sets the footer back to more so the page
		// can be asked for again, and shows a toast; done is not called.
		if (result == null) {
			if (footer != null) {
				footer.showMore();
			}
			Toast.makeText(context, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		items.addAll(result);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (footer != null) {
			// An empty page marks the end; any non-empty page, however short, still offers more.
			if (result.isEmpty()) {
				footer.showEnd();
			} else {
				footer.showMore();
			}
		}
		if (empty != null) {
			empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		}
		done(result);
	}

	/** After a page came (the page's rows). */
	protected void done(ArrayList page) {
	}
}
