/*
 * Implementers answer for each position with one of the three constants below;
 * configurePinnedHeader gets the header view to fill for that position, together with an alpha.
 */
package com.zalnelix.phone.android.user.view;

import android.view.View;

/**
 * The adapter of a PinnedHeaderListView: for the first visible row, whether the group header is
 * hidden (0), pinned at the top (1) or pushed up by the next group (2), and the header's content.
 */
public interface PinnedAdapter {
	int PINNED_HEADER_GONE = 0;
	int PINNED_HEADER_VISIBLE = 1;
	int PINNED_HEADER_PUSHED_UP = 2;

	int getPinnedHeaderState(int position);

	void configurePinnedHeader(View header, int position, int alpha);
}
