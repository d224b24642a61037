/*
 * BaseListAdapter owns the rows, the paging and the listener. This class only fills one row from
 * its message map in bindView, and setItemListener forwards to setListener.
 */
package com.zalnelix.phone.android.yaodian.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.R;

import java.util.List;
import java.util.Map;

/**
 * The older station messages (yd_mail_item): title, time and text; a message not yet read has a
 * bold title and its mark.
 */
public class MailMessageAdapter extends BaseListAdapter {

	public MailMessageAdapter(Activity activity, boolean paged, Context context, List items, int layout, ListView listView) {
		super(activity, paged, context, items, layout, listView);
	}

	/** Taps on a message and the next page go to the listener. */
	public void setItemListener(Listener listener) {
		setListener(listener);
	}

	@Override
	protected void bindView(int position, View row, Object item) {
		Map message = (Map) item;
		// A message counts as read only when is_read is "1" as text, so both the string "1" and
		// the number 1 count. A missing value becomes "null" and shows as unread.
		boolean unread = !"1".equals(String.valueOf(message.get("is_read")));
		TextView title = (TextView) row.findViewById(R.id.lh_mail_title);
		title.setText(text(message.get("msg_title")));
		title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
		((TextView) row.findViewById(R.id.lh_mail_time)).setText(text(message.get("time_text")));
		((TextView) row.findViewById(R.id.lh_mail_content)).setText(text(message.get("msg_content")));
		// INVISIBLE rather than GONE keeps the mark's space, so read and unread rows line up.
		row.findViewById(R.id.lh_mail_unread).setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Missing fields show as empty text rather than "null".
	 */
	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
