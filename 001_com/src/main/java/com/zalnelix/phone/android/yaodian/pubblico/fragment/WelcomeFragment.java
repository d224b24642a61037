/*
 * Shows one guide page: a background resource and, when asked, a start button. newInstance sets
 * both values on the fragment, and onCreateView applies them to the inflated layout. Tapping the
 * button opens MainActivity and finishes the hosting activity.
 */
package com.zalnelix.phone.android.yaodian.pubblico.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;

public final class WelcomeFragment extends Fragment{
	private View rootView;
	private boolean showStartButton;
	private int backgroundRes;

	private View parentLayout;
	private  Button startButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pubblico_fragment_welcome, null);

		parentLayout = rootView.findViewById(R.id.rl_parent);
		startButton = (Button) rootView.findViewById(R.id.bt_start);
		
		
		// backgroundRes must have been set through newInstance before the view is created.
		parentLayout.setBackgroundResource(backgroundRes);

		if(showStartButton){
			startButton.setVisibility(View.VISIBLE);
		}else{
			startButton.setVisibility(View.GONE);
		}

		// Attached even when the button is hidden, so it only takes effect on the page that shows
		// the button.
		startButton.setOnClickListener(new StartButtonListener(this));


		return rootView;
	}

		/**
		 * Stores the values directly in fields that onCreateView reads later.
		 */
		public static WelcomeFragment newInstance(int backgroundRes, boolean showStartButton){
		WelcomeFragment fragment = new WelcomeFragment();
		fragment.showStartButton = showStartButton;
		fragment.backgroundRes = backgroundRes;
		return fragment;
	}

	/** The last page's start button opens the main screen and closes the guide. */
	static class StartButtonListener implements View.OnClickListener {
		private final WelcomeFragment fragment;

		StartButtonListener(WelcomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// getActivity() must be non-null here, which holds while the button is on screen.
			fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
			fragment.getActivity().finish();
		}
	}
}
