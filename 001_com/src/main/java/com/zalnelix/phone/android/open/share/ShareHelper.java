/*
 * Builds one share from whatever content an older screen offers and hands its title, text, picture
 * and address to ShareManager. Each getInstance call makes a new helper that keeps only the
 * activity.
 */
package com.zalnelix.phone.android.open.share;

import android.app.Activity;
import android.view.View;

import com.zalnelix.phone.android.open.content.ShareCardMessage;
import com.zalnelix.phone.android.open.content.ShareImageContent;
import com.zalnelix.phone.android.open.content.ShareMusicContent;
import com.zalnelix.phone.android.open.content.ShareTextContent;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;

/**
 * The older screens' share: what they offer for each kind of target goes to the app's share
 * (ShareManager, its platform chooser), with the card's title, text, picture and address.
 */
public class ShareHelper {
	private final Activity activity;

	private ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public static ShareHelper getInstance(Activity activity) {
		return new ShareHelper(activity);
	}

	public void share(View anchor, ShareTextContent text, ShareImageContent image, ShareCardMessage card, ShareMusicContent link) {
		// A card, when given, supplies every field. Otherwise the title and picture come from the
		// image, the text from the text content and the address from the link. Title and text fall
		// back to the empty string, picture and address to null.
		String title = card != null ? card.getTitle() : image != null ? image.getTitle() : "";
		String description = card != null ? card.getText() : text != null ? text.getText() : "";
		String picture = card != null ? card.getImage() : image != null ? image.getImage() : null;
		String address = card != null ? card.getTargetUrl() : link != null ? link.getTargetUrl() : null;
		// A new ShareManager is made for every share, so nothing carries over from an earlier one.
		// The activity fills both of its first two parameters.
		new ShareManager(activity, activity).setShareInfo(title, description, picture, address, 0);
	}
}
