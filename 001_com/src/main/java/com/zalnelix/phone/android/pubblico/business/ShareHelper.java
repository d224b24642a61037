/*
 * Stores share content and wires the title bar's right-hand view to open the app's ShareManager
 * panel with it. setImageUrl may be called before or after share, because open() reads the fields
 * only when tapped.
 */
package com.zalnelix.phone.android.pubblico.business;

import android.app.Activity;
import android.view.View;

import com.zalnelix.phone.android.pubblico.R;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;

import java.util.HashMap;

/**
 * The share button of an older detail screen: share(...) keeps what is to be shared and shows the
 * title bar's right button, which opens the app's share panel (ShareManager) with it.
 */
public class ShareHelper {
	private final Activity activity;
	private String title;
	private String content;
	private String url;
	private String imageUrl;

	public ShareHelper(Activity activity, Object platform, Object listener) {
		this.activity = activity;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void share(String title, String content, String url, boolean showButton, HashMap extra) {
		this.title = title;
		this.content = content;
		this.url = url;
		View button = activity.findViewById(R.id.layout_right);
		// When the view is missing or showButton is false, the content is still stored and open()
		// can be called directly.
		if (button != null && showButton) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open();
				}
			});
		}
	}

	public void open() {
		new ShareManager(activity, activity).setShareInfo(title, content, imageUrl, url, 0);
	}
}
