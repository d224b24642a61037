/*
 * Lists the user's favourites as one row per kind, with rows made by the subclass, and implements
 * PinnedAdapter. The pinned header names the kind of the row at the given position through
 * kindName.
 */
package com.zalnelix.phone.android.pubblico.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.user.view.PinnedAdapter;

import java.util.List;
import java.util.Map;

/**
 * The user's favourites by kind: one row per kind (its "type" and "list"), under a pinned header
 * that names the kind of the first visible row; the subclass makes the rows.
 */
public abstract class CollectionAdapter extends BaseAdapter implements PinnedAdapter {
	protected final Context context;
	protected final List sections;

	public CollectionAdapter(Context context, List sections) {
		this.context = context;
		this.sections = sections;
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Any position outside the sections, such as -1 or one past the end, hides the header.
		return position < 0 || position >= sections.size() ? PINNED_HEADER_GONE : PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header is filled only when it is a TextView and the position has a section. A
		// missing type turns into the text "null", which kindName maps to the default.
		if (header instanceof TextView && position < sections.size()) {
			((TextView) header).setText(kindName(String.valueOf(((Map) sections.get(position)).get("type"))));
		}
	}

	/** The name of a kind of favourite. */
	public static String kindName(String type) {
		// For example, "drug" gives 药品收藏. Any type not listed here, including null, falls back to
		// 我的收藏.
		return "mall".equals(type) ? "药店收藏" : "store".equals(type) ? "网店收藏" : "drug".equals(type) ? "药品收藏"
				: "goods".equals(type) ? "商品收藏" : "hospital".equals(type) ? "医院收藏" : "doctor".equals(type) ? "大夫收藏"
						: "info".equals(type) ? "资讯收藏" : "symptom".equals(type) ? "症状收藏" : "我的收藏";
	}
}
