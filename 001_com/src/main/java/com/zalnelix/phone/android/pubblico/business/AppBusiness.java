/*
 * Serves the older detail pages: it requests one page of an app's action list, builds a footer
 * with the item's kind and a share button, reports user events and keeps a browse history. Each
 * instance remembers the index and item id from its last createShareView call and the title from
 * setShareTitle. start(), share() and their aliases report with these values, so the footer should
 * be made and the title set before the page reports or shares. Views, reports and the history all
 * use the context given to getInstance, and the share panel opens only when that context is an
 * Activity. The many one-line methods are aliases of createShareView, setShareTitle, start or
 * reportAction.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.util.JsonUtil;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.util.UrlFormatter;
import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.pull.util.GlobalUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The older layer's requests about an app's content (the entries of one of its action lists), and
 * the footer of an older detail page: its kind and a share button for the item (kind index and id);
 * the page's view and its actions ("look", "share", ...) are reported as user events, and the names
 * of the items seen are kept as the browse history (newest first, 50 at most).
 */
public class AppBusiness {
	/**
	 * The placeholders {0} to {3} take getActionList's app id, index id, item id and start, in
	 * that order.
	 */
	public static final String ACTION_LIST_URL = "http://phone.service.example/yaodian.php?mod=action_list&appid={0}&indexid={1}&itemid={2}&start={3}";

	/** A new one for the screen (each detail page has its own footer). */
	public static AppBusiness getInstance(Context context) {
		return new AppBusiness(context);
	}

	/** One page of the list from start (waits for the reply: call it off the main thread); null on failure. */
	public ArrayList getActionList(String appId, String indexId, String itemId, int start) {
		String reply = GlobalUtil.getInstance().httpGet(UrlFormatter.format(ACTION_LIST_URL, appId, indexId, itemId, start));
		String code = JsonUtil.getCode(reply);
		// Codes "0" and "7" both count as success and yield the reply's "list" data; any other
		// code gives null.
		return "0".equals(code) || "7".equals(code) ? JsonUtil.getDataList(reply, "list") : null;
	}

	/**
	 * The most names the browse history keeps, the newest one included.
	 */
	private static final int MAX_HISTORY = 50;
	private final Context context;
	private LinearLayout bar;
	private TextView shareButton;
	/**
	 * Starts false, so a footer's share button stays disabled until setEnabled(true). The value is
	 * kept here so that a call made before createShareView still reaches the button made later.
	 */
	private boolean enabled;
	/**
	 * Index, item id and title default to "", so the look and share reports and the share card
	 * never carry null.
	 */
	private String index = "";
	private String itemId = "";
	private String title = "";

	private AppBusiness(Context context) {
		this.context = context;
	}

	/** The footer for an item: its kind's label, the index (kind) and the item's id. */
	public View createShareView(String label, String index, String itemId) {
		// Null index or id become "", so the emptiest report value is ":"; index "2" with item
		// "381" reports "2:381".
		this.index = index == null ? "" : index;
		this.itemId = itemId == null ? "" : itemId;
		// Every call makes a new bar, and setEnabled and setVisible act only on the latest one.
		bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(16, 8, 16, 8);
		TextView kind = new TextView(context);
		kind.setText(label);
		// A zero width with weight 1 lets the label take all the width the button leaves, which
		// keeps the button at the right end.
		kind.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		shareButton = new TextView(context);
		shareButton.setText("分享");
		shareButton.setTextColor(Color.parseColor("#2E7D4F"));
		shareButton.setPadding(24, 12, 24, 12);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		shareButton.setEnabled(enabled);
		bar.addView(kind);
		bar.addView(shareButton);
		return bar;
	}

	public View createView(String label, String index, String itemId) {
		return createShareView(label, index, itemId);
	}

	public View createHeaderView(String label, String index, String itemId) {
		return createShareView(label, index, itemId);
	}

	public View createSectionView(String label, String index, String itemId) {
		return createShareView(label, index, itemId);
	}

	public View createCommentView(String label, String index, String itemId) {
		return createShareView(label, index, itemId);
	}

	public View createBar(String label, String index, String itemId) {
		return createShareView(label, index, itemId);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Before createShareView there is no button yet; the stored flag is applied when
		// createShareView makes it.
		if (shareButton != null) {
			shareButton.setEnabled(enabled);
		}
	}

	public void setVisible(boolean visible) {
		if (bar != null) {
			bar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** The item's title, shared and reported. */
	public void setShareTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public void setTitle(String title) {
		setShareTitle(title);
	}

	public void setItemName(String name) {
		setShareTitle(name);
	}

	public void setName(String name) {
		setShareTitle(name);
	}

	/** The page is shown: its view is reported. */
	public void start() {
		// Reports "look" with the value "index:itemId", which is ":" when no footer has been made
		// yet.
		report("look", index + ":" + itemId);
	}

	public void update() {
		start();
	}

	public void refresh() {
		start();
	}

	public void load() {
		start();
	}

	public void complete() {
		start();
	}

	public void finishLoad() {
		start();
	}

	/** An action of the page ("action": look, share, like, ...) on an item ("itemid"). */
	public void reportAction(HashMap params) {
		if (params != null) {
			// A null map sends nothing, and a missing key is sent as the text "null" through
			// String.valueOf.
			report(String.valueOf(params.get("action")), String.valueOf(params.get("itemid")));
		}
	}

	public void sendAction(HashMap params) {
		reportAction(params);
	}

	public void sendStatistics(HashMap params) {
		reportAction(params);
	}

	public void setLogData(HashMap params) {
		reportAction(params);
	}

	public void setLogParams(HashMap params) {
		reportAction(params);
	}

	public void setParams(HashMap params) {
		reportAction(params);
	}

	public void setStatParams(HashMap params) {
		reportAction(params);
	}

	public void setActionData(HashMap params) {
		reportAction(params);
	}

	/** A user's view of an item of a kind. */
	public void recordView(String userId, String itemId, String kind, String name) {
		// The event name joins "look_" and the kind, so kind "drug" gives "look_drug", with the
		// value "itemId:name". The user id is passed in here rather than read from the preferences
		// as report() does.
		EventHook.getInstance(context).sendEventMsg("look_" + kind, userId, itemId + ":" + name);
		addHistory(name);
	}

	/** Keeps the item's name first in the browse history. */
	public void addHistory(String name) {
		// A null or empty name leaves the history unchanged.
		if (name == null || name.length() == 0) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("browse_history", Context.MODE_PRIVATE);
		// Names are stored one per line; an empty store splits into a single empty string, which
		// the loop skips.
		String[] kept = prefs.getString("names", "").split("\n");
		StringBuilder names = new StringBuilder(name);
		int count = 1;
		for (String old : kept) {
			// The order of the tests matters: count grows only for names that are kept, so at most
			// 49 older names follow the new one. An earlier copy of the same name is dropped,
			// which moves it to the front; with "a\nb" stored, adding "b" gives "b\na".
			if (old.length() > 0 && !old.equals(name) && count++ < MAX_HISTORY) {
				names.append('\n').append(old);
			}
		}
		// apply() saves in the background without waiting for the disk.
		prefs.edit().putString("names", names.toString()).apply();
	}

	public void logView(String name) {
		addHistory(name);
	}

	public void addRecord(Object item) {
		// Only a string item is added; any other item is ignored.
		if (item instanceof String) {
			addHistory((String) item);
		}
	}

	/** Whether the page may be kept for reading offline (it always is loaded anew here). */
	public void setCacheEnabled(boolean enabled) {
	}

	private void report(String action, String value) {
		// The user id is read from the "pref_user_login_userid" preference, with "" as the
		// default.
		EventHook.getInstance(context).sendEventMsg(action, PrefUtils.getString(context, "pref_user_login_userid", ""), value);
	}

	private void share() {
		// The share is reported before the panel opens, and it is still reported when the context
		// is not an Activity and no panel is shown.
		report("share", index + ":" + itemId);
		if (context instanceof Activity) {
			// The title serves as both the card's title and its text, and the footer bar is passed
			// as the view.
			ShareHelper.getInstance((Activity) context).share(bar, null, null,
					new ShareCardMessage(title, title, "", "", null), null);
		}
	}
}
