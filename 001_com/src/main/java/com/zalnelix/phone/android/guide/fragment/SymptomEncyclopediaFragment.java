/*
 * Lists symptoms alphabetically from the local name database and opens a symptom's detail page on
 * tap. Creating the view finds the widgets, hooks the letter index and a tap on the list area,
 * then starts DrugInstructionBottomAdapter. That task reads the names off the main thread, then
 * sets the empty layout, the adapter and the item click handler on the main thread. A tap on the
 * list area loads again only when no adapter exists or it holds nothing.
 */
package com.zalnelix.phone.android.guide.fragment;

import java.util.Map;
import java.util.ArrayList;
import com.zalnelix.phone.android.yaodian.database.SymptomNameDatabase;
import com.zalnelix.phone.android.guide.activity.SymptomDetailInfo;
import android.widget.AdapterView;
import android.os.AsyncTask;
import android.content.Intent;
import com.zalnelix.phone.android.yaodian.R;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.guide.adapter.StoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;

public class SymptomEncyclopediaFragment extends BaseFragment {
	private View rootView;
	LinearLayout emptyLayout = null;
	SideBar sideBar;
	private TextView letterHint;
	StoreListAdapter adapter;
	View contentView;
	ListView listView = null;
	private BaseFragmentActivity activity2;
	private static SymptomEncyclopediaFragment instance = null;

	/**
	 * Creates the fragment on the first call only; later callers share it and its fields.
	 */
	public static SymptomEncyclopediaFragment getInstance() {
		if (instance == null) {
			instance = new SymptomEncyclopediaFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the same layout as the drug leaflet list; its drugListLayout is taken here as a
		// plain view and used as the tap target.
		rootView = inflater.inflate(2130903465, null);

		initViews();
		// initViews must come first, because setupListeners uses sideBar and contentView.
		setupListeners();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void setupListeners() {
		sideBar.setOnTouchingLetterChangedListener(new DrugInstructionTouchListener(this));
		contentView.setOnClickListener(new DrugInstructionTitleClickListener(this));

		new DrugInstructionBottomAdapter(this).execute();

	}

	private void initViews() {
		sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
		letterHint = (TextView) rootView.findViewById(R.id.letterHint);
		sideBar.setTextView(letterHint);

		emptyLayout = (LinearLayout) rootView.findViewById(R.id.listEmptyLayout);
		contentView = rootView.findViewById(R.id.drugListLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Sends a show event each time the page becomes visible.
			EventHook.getInstance(getActivity()).sendEventMsg("symptom_show_count", "", "症状百科");
		}
		if(activity2 == null){
			return ;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// The host is cast to BaseFragmentActivity, so attaching to any other activity throws
		// ClassCastException.
		this.activity2 = (BaseFragmentActivity) activity;
		super.onAttach(activity);
	}

	/** A letter of the index brings its first symptom to the top. */
	static class DrugInstructionTouchListener implements SideBar.OnTouchingLetterChangedListener {
		private final SymptomEncyclopediaFragment fragment;

		DrugInstructionTouchListener(SymptomEncyclopediaFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTouchingLetterChanged(String letter) {
			// Nothing moves before the first load or for a letter whose position is negative.
			int position = fragment.adapter == null ? -1 : fragment.adapter.getPositionForLetter(letter);
			if (position >= 0) {
				fragment.listView.setSelection(position);
			}
		}
	}

	/** The list's page, empty after a failed load: a tap loads again. */
	static class DrugInstructionTitleClickListener implements View.OnClickListener {
		private final SymptomEncyclopediaFragment fragment;

		DrugInstructionTitleClickListener(SymptomEncyclopediaFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// A list that already holds symptoms ignores the tap, so repeated taps do not reload
			// it.
			if (fragment.adapter == null || fragment.adapter.isEmpty()) {
				new DrugInstructionBottomAdapter(fragment).execute();
			}
		}
	}

	/** The symptoms from A to Z (the app's name database); one opens its page. */
	static class DrugInstructionBottomAdapter extends AsyncTask<Void, Void, ArrayList> {
		private final SymptomEncyclopediaFragment fragment;

		DrugInstructionBottomAdapter(SymptomEncyclopediaFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// fromCursor runs before the finally block, so all rows are read before the database
			// closes, including when reading throws.
			SymptomNameDatabase db = new SymptomNameDatabase(fragment.getActivity());
			try {
				return StoreListAdapter.fromCursor(db.getAllNames());
			} finally {
				db.close();
			}
		}

		@Override
		protected void onPostExecute(final ArrayList symptoms) {
			// The fragment may have been detached while the names loaded, and then nothing is
			// touched.
			if (fragment.getActivity() == null) {
				return;
			}
			// An empty result shows the empty layout but still sets an empty adapter, so a later
			// tap on the list area loads again.
			fragment.emptyLayout.setVisibility(symptoms.isEmpty() ? View.VISIBLE : View.GONE);
			fragment.adapter = new StoreListAdapter(fragment.getActivity(), symptoms);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map symptom = (Map) symptoms.get(position);
					Intent intent = new Intent(fragment.getActivity(), SymptomDetailInfo.class);
					// Row id and name go to SymptomDetailInfo as strings; String.valueOf turns a
					// missing key into "null".
					intent.putExtra("symptom_id", String.valueOf(symptom.get("id")));
					intent.putExtra("symptom_title", String.valueOf(symptom.get("name")));
					fragment.startActivity(intent);
				}
			});
		}
	}
}
