/*
 * Fallback page built wholly in code, so it needs no layout resource.
 */
package com.zalnelix.phone.android.pubblico.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The page a tab shows when its fragment can't be made. */
public class NotFoundFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new TextView is made each time the view is created, with its text centred within its
		// bounds.
		TextView text = new TextView(inflater.getContext());
		text.setGravity(Gravity.CENTER);
		text.setText("页面不存在");
		return text;
	}
}
