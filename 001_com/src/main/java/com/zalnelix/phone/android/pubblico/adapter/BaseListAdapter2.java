/*
 * Adapter base for the older screens over a list of maps that the screen owns, with rows made by
 * the subclass's makeView. The mode flags only record the screen's choice. In this class circular
 * changes the count, and imageMode decides whether goodsRow loads pictures. Positions are wrapped
 * onto the list, so a circular gallery can cycle through the same few items without end.
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.common.ImageLoader;
import com.zalnelix.phone.android.pubblico.R;

import java.util.Map;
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
	/**
	 * Read here only by goodsRow. gridMode, galleryMode and editable are kept for subclasses.
	 */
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

	/** The same as setImageMode: the rows load their pictures. */
	public void setLoadImages(boolean loadImages) {
		setImageMode(loadImages);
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
		// A circular adapter with items reports Integer.MAX_VALUE, so a gallery can keep
		// scrolling, and getItem and getView wrap each position. An empty list reports 0 even when
		// circular.
		return circular && !items.isEmpty() ? Integer.MAX_VALUE : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position: with 3 items, position 7 gives item 1. An empty list would divide by
		// zero, so this is only valid while getCount is above 0.
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// makeView receives the wrapped index, not the raw adapter position.
		return makeView(position % items.size(), convertView, parent);
	}

	/** The row of one item. */
	protected abstract View makeView(int position, View convertView, ViewGroup parent);

	/**
	 * A goods row of the older mall (legacy_goods_row) for an item with goods_name, spec_info, price
	 * and quantity (or their _txt forms) and a picture (goods_image or the first of goods_images),
	 * which loads when image mode is on.
	 */
	protected View goodsRow(View convertView, ViewGroup parent, Map item) {
		// A recycled row is assumed to be a legacy_goods_row.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.legacy_goods_row, parent, false);
		((TextView) row.findViewById(R.id.legacy_goods_name)).setText(text(item, "goods_name"));
		((TextView) row.findViewById(R.id.legacy_goods_spec)).setText(Html.fromHtml(text(item, "spec_info")));
		// price_txt is shown as it is. Otherwise a bare price gets a ￥ prefix, for example 12.5
		// shows as ￥12.5, and neither key gives empty text. Quantity follows the same rule with an
		// x prefix.
		String price = text(item, "price_txt").length() > 0 ? text(item, "price_txt")
				: text(item, "price").length() > 0 ? "￥" + text(item, "price") : "";
		((TextView) row.findViewById(R.id.legacy_goods_price)).setText(price);
		((TextView) row.findViewById(R.id.legacy_goods_quantity)).setText(text(item, "quantity_txt").length() > 0
				? text(item, "quantity_txt") : text(item, "quantity").length() > 0 ? "x" + text(item, "quantity") : "");
		final ImageView image = (ImageView) row.findViewById(R.id.legacy_goods_image);
		// The logo is set first, so a recycled row never keeps another item's picture while the
		// new one loads or when there is no url.
		image.setImageResource(R.drawable.logo_big);
		// Without goods_image, the first comma-separated entry of goods_images is used. A missing
		// goods_images splits to a single empty string, so the url is empty and nothing loads.
		String url = text(item, "goods_image").length() > 0 ? text(item, "goods_image") : text(item, "goods_images").split(",")[0];
		if (imageMode && url.length() > 0) {
			// The url is stored as the view's tag and compared in the callback, so a late picture
			// for a row since reused for another item is dropped.
			image.setTag(url);
			new ImageLoader().loadImage(url, new ImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Bitmap bitmap, String loaded) {
					if (bitmap != null && loaded.equals(image.getTag())) {
						image.setImageBitmap(bitmap);
					}
				}
			});
		}
		return row;
	}

	protected static String text(Map item, String key) {
		// A null map or a missing key gives the empty string, never null, so callers can safely
		// test length.
		Object value = item == null ? null : item.get(key);
		return value == null ? "" : String.valueOf(value);
	}
}
