/*
 * Both widget search screens call search with their text. It trims the text and refuses a null or
 * blank one with a toast; otherwise it opens the global search with the keyword and "from" set to
 * "widget".
 */
package com.zalnelix.phone.android.yaodian.activity.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zalnelix.phone.android.yaodian.activity.GlobalSearchActivity;

/** The widget's search screens search the app's content for the words typed (or said). */
final class WidgetSearch {
	private WidgetSearch() {
	}

	static void search(Activity activity, String words) {
		String keyword = words == null ? "" : words.trim();
		if (keyword.length() == 0) {
			Toast.makeText(activity, "请输入关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, GlobalSearchActivity.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("from", "widget");
		activity.startActivity(intent);
	}
}
