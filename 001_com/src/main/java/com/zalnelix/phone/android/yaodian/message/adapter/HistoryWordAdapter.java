/*
 * Lists search words and shows a delete icon only on entries marked as history, reporting taps on
 * it to a listener with the row position. Rows are recycled through a view holder, so each bind
 * must set the icon's visibility and click handler again.
 */
package com.zalnelix.phone.android.yaodian.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.entity.LenovoWordList;

import java.util.List;

public class HistoryWordAdapter extends BaseAdapter {

	private Context context;
	private List<LenovoWordList> list;
	private WordDeleteListener action;

	public HistoryWordAdapter(Context context, List<LenovoWordList> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WordViewHolder viewHolder;
		// On the first use a row is inflated and its views are cached in the tag; a recycled row
		// reuses the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_multisearch_history, null);

			viewHolder = new WordViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.img_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (WordViewHolder) convertView.getTag();
		}
		LenovoWordList word = list.get(position);
		viewHolder.title.setText(word.assocWord);
		// Only history equal to "1" shows the delete icon; any other value, including null, hides
		// it.
		if (word.history != null && "1".equals(word.history)) {
			viewHolder.deleteIcon.setVisibility(View.VISIBLE);
			// The click handler is replaced on every bind, so a recycled row reports its current
			// position and not the one it was first built for.
			viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing until setAction has supplied a listener.
					if (action != null) {
						action.onDelete(position);
					}
				}
			});
		} else {
			viewHolder.deleteIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setAction(WordDeleteListener action) {
		this.action = action;
	}

	static class WordViewHolder {
		ImageView deleteIcon;
		TextView title;
	}

	public interface WordDeleteListener {
		void onDelete(int id);
	}
}
