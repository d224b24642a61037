/*
 * Builds a button row pinned to the bottom of an activity's content view and adds buttons as the
 * page calls in: an optional favourite toggle backed by a LocalDataStore, share, three text sizes,
 * correction actions and comments. Buttons appear left to right in the order they are added. The
 * row itself is made by the first addButton call, so the page's content view must already be set
 * by then. The favourite label is read back from the store after each toggle, and share uses the
 * title and text last passed to setShareText.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.share.ShareHelper;
import com.zalnelix.phone.android.pubblico.data.LocalDataStore;

import java.util.HashMap;

/**
 * The action bar at the foot of an older detail page: text size (small, medium, large: the three
 * actions the page hands in), comments, favourite (the record in the page's favourites store) and
 * share (the page's share text).
 */
public class DetailLoader {
	private final Activity activity;
	private final LocalDataStore store;
	private final HashMap data;
	/**
	 * Null until the first button is added.
	 */
	private LinearLayout bar;
	private TextView favoriteButton;
	private String shareTitle = "";
	private String shareText = "";

	public DetailLoader(Activity activity) {
		this(activity, null, null);
	}

	public DetailLoader(Activity activity, LocalDataStore store, HashMap data) {
		this.activity = activity;
		this.store = store;
		this.data = data;
		// Without both a store and a record there is no favourite button, and nothing can reach
		// toggleFavorite.
		if (store != null && data != null) {
			favoriteButton = addButton("", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleFavorite();
				}
			});
			// Gives the button its first label from the store's current state.
			markFavorite();
		}
	}

	/** The share's title (a prefix such as the item's kind) and text (its name). */
	public void setShareText(String title, String text) {
		shareTitle = title == null ? "" : title;
		shareText = text == null ? "" : text;
		// Each call adds one more share button, so repeated calls show duplicates; every one of
		// them shares the latest title and text.
		addButton("分享", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	public void setShareContent(String title, String text) {
		setShareText(title, text);
	}

	public void setShareInfo(String title, String text) {
		setShareText(title, text);
	}

	public void setItem(String title, String text) {
		setShareText(title, text);
	}

	public void init(String title, String text) {
		setShareText(title, text);
	}

	public void bind(String title, String text) {
		setShareText(title, text);
	}

	/** The page's three text sizes: small, medium and large. */
	public void setListeners(View.OnClickListener small, View.OnClickListener medium, View.OnClickListener large) {
		// Listeners go in as given, and a null one gives a button that does nothing when tapped.
		addButton("小", small);
		addButton("中", medium);
		addButton("大", large);
	}

	public void setCallbacks(View.OnClickListener small, View.OnClickListener medium, View.OnClickListener large) {
		setListeners(small, medium, large);
	}

	public void load(View.OnClickListener small, View.OnClickListener medium, View.OnClickListener large) {
		setListeners(small, medium, large);
	}

	/**
	 * Corrections of the item from the bar: a field of the page to correct, its place on the map,
	 * and the correction sent.
	 */
	public void setCorrectionListeners(View.OnClickListener field, View.OnClickListener place, View.OnClickListener send) {
		addButton("纠错", field);
		addButton("位置", place);
		addButton("提交", send);
	}

	/** The comments of the item open from the bar (for a result with the request code). */
	public void setCommentIntent(final Intent intent, final int requestCode) {
		addButton("评论", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result comes back to the activity's onActivityResult under this request
				// code.
				activity.startActivityForResult(intent, requestCode);
			}
		});
	}

	/** Sets the given text views of the page to a size (sp). */
	public static void resize(Activity activity, int[] ids, float sp) {
		for (int id : ids) {
			// Ids that are not on screen, or that don't name a text view, are skipped.
			View view = activity.findViewById(id);
			if (view instanceof TextView) {
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
			}
		}
	}

	/** Sets the second view of each (row, text) pair to a size (sp). */
	public static void resizePairs(Activity activity, int[] pairs, float sp) {
		// Odd positions hold the text views. Pairs {r1, t1, r2, t2, r3} have length 5, and 5 / 2 =
		// 2 gives t1 and t2, so the trailing unpaired id is dropped.
		int[] texts = new int[pairs.length / 2];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = pairs[2 * i + 1];
		}
		resize(activity, texts, sp);
	}

	void toggleFavorite() {
		// The record's "id" decides the favourite state; without one, String.valueOf gives "null".
		String code = String.valueOf(data.get("id"));
		if (store.isFavorite(code)) {
			store.delete(code);
		} else {
			store.insert(data);
		}
		// The label is read back from the store rather than flipped, so an insert that fails
		// leaves it unchanged.
		markFavorite();
	}

	private void markFavorite() {
		favoriteButton.setText(store.isFavorite(String.valueOf(data.get("id"))) ? "已收藏" : "收藏");
	}

	void share() {
		// Title and text are joined for the card's first field, so "Drug: " and "Aspirin" give
		// "Drug: Aspirin"; the text alone is the second field.
		ShareCardMessage card = new ShareCardMessage(shareTitle + shareText, shareText, "", "", null);
		// bar is already set here, since share is only reached from a button on it.
		ShareHelper.getInstance(activity).share(bar, null, null, card, null);
	}

	private TextView addButton(String label, View.OnClickListener listener) {
		if (bar == null) {
			bar = new LinearLayout(activity);
			bar.setBackgroundColor(Color.parseColor("#F2F2F2"));
			bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			// The bar is laid over the page at its bottom edge and covers whatever lies there.
			FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
			content.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		TextView button = new TextView(activity);
		button.setText(label);
		button.setTextColor(Color.parseColor("#2E7D4F"));
		button.setPadding(24, 16, 24, 16);
		button.setOnClickListener(listener);
		bar.addView(button);
		return button;
	}
}
