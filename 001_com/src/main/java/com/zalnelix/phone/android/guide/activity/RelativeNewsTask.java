/*
 * Runs the global search for the page's title in the background and takes the first result group's
 * embedded JSON list. On the main thread it either opens the first article's detail screen by its
 * id or shows a short toast. The two public constructors accept only the disease and symptom
 * pages, each supplying its symptomTitle.
 */
package com.zalnelix.phone.android.guide.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.zalnelix.phone.android.info.activity.InfoDetail;
import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.util.GlobalUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The news about a disease or a symptom of the drug guide's pages (the global search's articles of its name): the
 * first one opens, else the page says there is none.
 */
public class RelativeNewsTask extends AsyncTask<Void, Void, ArrayList> {
	private final BaseActivity activity;
	private final String name;

	public RelativeNewsTask(DeseaseDetailInfo activity) {
		this(activity, activity.symptomTitle);
	}

	public RelativeNewsTask(SymptomDetailInfo activity) {
		this(activity, activity.symptomTitle);
	}

	private RelativeNewsTask(BaseActivity activity, String name) {
		this.activity = activity;
		// A null title is searched as an empty keyword.
		this.name = name == null ? "" : name;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		String reply = GlobalUtil.getInstance().httpGet(UrlFormatter.format(
				"http://phone.service.example/yaodian.php?mod=new_global_search_result&lat=&lng=&keyword={0}&start=0&group_s=5",
				UrlFormatter.encode(name)));
		ArrayList groups = JsonUtil.getDataList(reply, "list");
		// Only the first group is used: its "list" field holds a JSON string that parseArray turns
		// into article maps. No groups gives an empty list, so onPostExecute shows the toast.
		return groups.isEmpty() ? new ArrayList() : JsonUtil.parseArray((String) ((HashMap) groups.get(0)).get("list"));
	}

	@Override
	protected void onPostExecute(ArrayList news) {
		if (news.isEmpty()) {
			activity.showShortToast("暂无相关资讯");
			return;
		}
		// String.valueOf turns an id that the JSON parsed as a number into the string extra "id".
		activity.startActivity(new Intent(activity, InfoDetail.class).putExtra("id", String.valueOf(((HashMap) news.get(0)).get("id"))));
	}
}
