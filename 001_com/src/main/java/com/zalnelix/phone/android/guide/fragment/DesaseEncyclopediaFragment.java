/*
 * Shows an A-to-Z list of disease names, read from DiseaseNameDatabase on a background thread,
 * with a side index bar that jumps to a letter's first entry. initViews finds the views, then
 * initListeners wires the index bar and the failure note and starts the first load. When the task
 * finishes, a new StoreListAdapter is built over the rows, and tapping a row opens
 * DeseaseDetailInfo with its id and name. The adapter stays null until the first load returns, and
 * the index bar checks for that.
 */
package com.zalnelix.phone.android.guide.fragment;

import java.util.Map;
import java.util.ArrayList;
import com.zalnelix.phone.android.yaodian.database.DiseaseNameDatabase;
import com.zalnelix.phone.android.guide.activity.DeseaseDetailInfo;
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
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.pubblico.activity.BaseFragmentActivity;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;

public class DesaseEncyclopediaFragment extends BaseFragment {
	/**
	 * The one shared fragment returned by getInstance. It is created on the first call, and
	 * nothing in this class resets it.
	 */
	private static DesaseEncyclopediaFragment instance = null;
	LinearLayout footerLayout = null;
	ListView listView = null;
	SideBar sideBar;
	private TextView sideLetterView;
	private View rootView;
	private BaseFragmentActivity activity;
	StoreListAdapter adapter;
	View container;

	public static DesaseEncyclopediaFragment getInstance() {
		if (instance == null) {
			instance = new DesaseEncyclopediaFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_desease_encyclopedia, null);
		// initViews has to run first. initListeners uses sideBar and container, and the task it
		// starts later uses listView and footerLayout.
		initViews();
		initListeners();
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

	private void initListeners() {
		sideBar.setOnTouchingLetterChangedListener(new DiseaseLetterChangedListener(this));
		container.setOnClickListener(new DiseaseContainerClickListener(this));
		new DesaseEncyclopediaLoadTask(this).execute();
	}

	private void initViews() {
		sideBar = (SideBar) rootView.findViewById(R.id.sidebar);
		sideLetterView = (TextView) rootView.findViewById(R.id.sideLetterView);
		sideBar.setTextView(sideLetterView);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_layout);
		container = rootView.findViewById(R.id.container);
		listView = (ListView) rootView.findViewById(R.id.listview);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		LogUtil.e("setUserVisibleHint方法执行了");
		if(activity!=null){
			// Only takes effect once onAttach has set activity. A view event is sent only when the
			// page is shown, but the host's left and right buttons are cleared in both cases.
			if (isVisibleToUser) {
				EventHook.getInstance(getActivity()).sendEventMsg("desease_show_count", getPageName(), "疾病百科");
			}
			activity.setRightButton(0,null);
			activity.setLeftButton(0,null);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = (BaseFragmentActivity)activity;
		super.onAttach(activity);
	}
	

	/** A letter of the index brings its first disease to the top. */
	static class DiseaseLetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
		private final DesaseEncyclopediaFragment fragment;

		DiseaseLetterChangedListener(DesaseEncyclopediaFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTouchingLetterChanged(String letter) {
			// Before any load the adapter is null and the letter is ignored. A letter with no
			// entry, which gives a negative position, is also ignored.
			int position = fragment.adapter == null ? -1 : fragment.adapter.getPositionForLetter(letter);
			if (position >= 0) {
				fragment.listView.setSelection(position);
			}
		}
	}

	/** The note of a failed load: a tap loads again. */
	static class DiseaseContainerClickListener implements View.OnClickListener {
		private final DesaseEncyclopediaFragment fragment;

		DiseaseContainerClickListener(DesaseEncyclopediaFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The note is hidden and the loading footer shown before the database is read again.
			fragment.container.setVisibility(View.GONE);
			fragment.footerLayout.setVisibility(View.VISIBLE);
			new DesaseEncyclopediaLoadTask(fragment).execute();
		}
	}

	/** The diseases from A to Z (the app's name database); one opens its page. */
	static class DesaseEncyclopediaLoadTask extends AsyncTask<Void, Void, ArrayList> {
		private final DesaseEncyclopediaFragment fragment;

		DesaseEncyclopediaLoadTask(DesaseEncyclopediaFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			// The database is opened with the fragment's activity. The finally block closes it
			// even when reading throws.
			DiseaseNameDatabase db = new DiseaseNameDatabase(fragment.getActivity());
			try {
				// fromCursor turns the cursor into the list the adapter uses, before the finally
				// block closes the database.
				return StoreListAdapter.fromCursor(db.getAllNames());
			} finally {
				db.close();
			}
		}

		@Override
		protected void onPostExecute(final ArrayList diseases) {
			// A result that arrives after the fragment has left its activity is dropped.
			if (fragment.getActivity() == null) {
				return;
			}
			fragment.footerLayout.setVisibility(View.GONE);
			// An empty result shows the failure note, but the empty adapter is still set.
			fragment.container.setVisibility(diseases.isEmpty() ? View.VISIBLE : View.GONE);
			fragment.adapter = new StoreListAdapter(fragment.getActivity(), diseases);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes diseases directly, since no header view is added to this
					// list.
					Map disease = (Map) diseases.get(position);
					Intent intent = new Intent(fragment.getActivity(), DeseaseDetailInfo.class);
					intent.putExtra("symptom_id", String.valueOf(disease.get("id")));
					intent.putExtra("symptom_title", String.valueOf(disease.get("name")));
					fragment.startActivity(intent);
				}
			});
		}
	}
}
