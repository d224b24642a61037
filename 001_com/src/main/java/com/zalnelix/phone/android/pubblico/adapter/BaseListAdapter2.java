package com.zalnelix.phone.android.pubblico.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The other adapter base of the older screens, over a list of rows (maps) that the screen keeps; the
 * subclass makes each row. The screen sets how its rows show: with their pictures, as a grid or a
 * gallery, editable, or circular (a gallery that repeats its items).
 */
public abstract class BaseListAdapter2 extends BaseAdapter {
	protected final Activity activity;
	protected final Context context;
	protected final List items;
	protected boolean imageMode;
	protected boolean gridMode;
	protected boolean galleryMode;
	protected boolean editable;
	protected boolean circular;

	public BaseListAdapter2(Activity activity, Context context, List items) {
		this.activity = activity;
		this.context = context;
		this.items = items;
	}

	public void setImageMode(boolean imageMode) {
		this.imageMode = imageMode;
	}

	public void setGridMode(boolean gridMode) {
		this.gridMode = gridMode;
	}

	public void setGalleryMode(boolean galleryMode) {
		this.galleryMode = galleryMode;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	@Override
	public int getCount() {
		return circular && !items.isEmpty() ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return makeView(position % items.size(), convertView, parent);
	}

	/** The row of one item. */
	protected abstract View makeView(int position, View convertView, ViewGroup parent);
}
