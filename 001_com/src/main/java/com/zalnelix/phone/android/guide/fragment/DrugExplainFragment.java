/*
 * Lists the drugs that have leaflets, for a chosen class in the user's city, sorted by letter.
 * Creating the view finds the widgets, hooks the letter index, starts locating and wires the class
 * buttons. When locating succeeds or fails, LocateCallback starts a DrugNamesTask, which reads
 * selectedIndex and the cached city, fills adapter and listView, and opens MedicalList for a
 * tapped row. Choosing a class through DrugClassifyDetailItemClickListener sets selectedIndex and
 * loads the list again. The nested classes read and write the fragment's package-private fields
 * directly and keep no list state of their own.
 */
package com.zalnelix.phone.android.guide.fragment;

import java.util.Map;
import java.util.ArrayList;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.guide.activity.MedicalList;
import com.baidu.location.BDLocation;
import android.widget.AdapterView;
import android.content.Intent;
import com.zalnelix.phone.android.yaodian.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnelix.phone.android.pull.common.EventHook;
import com.zalnelix.phone.android.guide.adapter.StoreListAdapter;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.StringUtils;

/**
 * Page of the drug leaflet index; the static nested listeners and tasks hold a reference to it
 * rather than being inner classes.
 */
public class DrugExplainFragment extends BaseFragment {
	private View rootView;
	LinearLayout drugListLayout;
	LinearLayout emptyLayout = null;
	SideBar sideBar;
	private TextView letterHint;
	StoreListAdapter adapter;
	/**
	 * Index of the chosen class, shared by the class text array and the five buttons;
	 * DrugNamesTask turns 0 into an empty cate and any other index into its decimal text.
	 */
	int selectedIndex = 0;
	ListView listView = null;
	private static DrugExplainFragment instance = null;

	/**
	 * Creates the fragment on the first call only, so every later caller gets the same object with
	 * its fields as last left.
	 */
	public static DrugExplainFragment getInstance() {
		if (instance == null) {
			instance = new DrugExplainFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews must run first, because setupSideBar and setupButtons use the widgets it looks
		// up and the later load fills listView.
		rootView = inflater.inflate(2130903465, null);

		initViews();
		setupSideBar();
		startLocating();
		// The toast only informs; locating and the list load still go ahead without a network.
		if(!NetworkUtils.isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(), 2131362131, Toast.LENGTH_SHORT).show();
		}
		setupButtons();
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

	private void setupSideBar() {
		// The listener reads fragment.adapter on each touch, so it works whichever adapter the
		// latest load has set.
		sideBar.setOnTouchingLetterChangedListener(new DrugClassifyDetailAdapter(this));
	}

	private void initViews() {
		sideBar = (SideBar) rootView.findViewById(R.id.sideBar);
		letterHint = (TextView) rootView.findViewById(R.id.letterHint);
		sideBar.setTextView(letterHint);

		drugListLayout = (LinearLayout) rootView.findViewById(R.id.drugListLayout);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.listEmptyLayout);
		listView = (ListView) rootView.findViewById(R.id.listView);
	}

	/**
	 * Returns an empty string when no location is cached or the cached city is the unknown marker;
	 * otherwise it returns the city passed through trimCitySuffix. DrugNamesTask sends this value
	 * as its city argument.
	 */
	final String getCurrentCity() {
		String city = "";
		if (LocationHelper.getCachedLocation() != null && !"未知".equals(LocationHelper.getCachedLocation().getCity())) {
			city = LocationHelper.trimCitySuffix(LocationHelper.getCachedLocation().getCity());
		}
		LogUtil.info("");
		return city;
	}

	/**
	 * The dialog goes to LocateCallback, which dismisses it on either outcome before the list
	 * loads. An exception while registering the callback is logged and swallowed, and then no load
	 * starts from here.
	 */
	private void startLocating() {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage("正在定位...");
		progressDialog.setCancelable(true);
		try {
			LocationHelper.getInstance(getActivity()).setCallback(new LocateCallback(this, progressDialog));

		} catch (Exception e) {
			LogUtil.error("药品搜索定位异常");
		}
	}

	/**
	 * Acts only when the given view has a window token; it then hides the input method for the
	 * window of the activity's currently focused view.
	 */
	protected void hideKeyboard(View view) {
		if (view != null && view.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void setupButtons() {
		String[] classifyTextArray = getActivity().getResources().getStringArray(2131492878);
		final Button classifyButton = (Button) rootView.findViewById(R.id.cate_choose_btn);
		final RelativeLayout layout_cate = (RelativeLayout) rootView.findViewById(R.id.layout_cate);
		final Button cate1Btn = (Button) rootView.findViewById(R.id.cate1);
		final Button cate2Btn = (Button) rootView.findViewById(R.id.cate2);
		final Button cate3Btn = (Button) rootView.findViewById(R.id.cate3);
		final Button cate4Btn = (Button) rootView.findViewById(R.id.cate4);
		final Button cate5Btn = (Button) rootView.findViewById(R.id.cate5);
		// Array order is the class order: button i matches texts[i] and selectedIndex i.
		final Button[] buttonList = { cate1Btn, cate2Btn, cate3Btn, cate4Btn, cate5Btn };

		// One listener serves the chooser and all five class buttons and tells them apart by
		// identity.
		DrugClassifyDetailItemClickListener listener = new DrugClassifyDetailItemClickListener(this, layout_cate, classifyButton, classifyTextArray, buttonList);

		cate1Btn.setOnClickListener(listener);
		cate2Btn.setOnClickListener(listener);
		cate3Btn.setOnClickListener(listener);
		cate4Btn.setOnClickListener(listener);
		cate5Btn.setOnClickListener(listener);

		classifyButton.setOnClickListener(listener);

		// The chooser starts with the text of the current selectedIndex, and the first button
		// starts highlighted.
		classifyButton.setText("" + classifyTextArray[selectedIndex]);
		highlightButton(0, buttonList);
	}

	/**
	 * Starts the fade-out and sets GONE in the same call, so the chooser's next visibility check
	 * already sees the panel as hidden.
	 */
	private void hideLayout(RelativeLayout layout_cate) {
		Animation fade_out = AnimationUtils.loadAnimation(getActivity(), 2130968602);
		layout_cate.startAnimation(fade_out);
		layout_cate.setVisibility(View.GONE);
	}

	/**
	 * Sets the layout VISIBLE before the fade-in starts, so the animation has something to draw.
	 */
	private void showLayout(RelativeLayout layout_cate) {
		Animation fade_in = AnimationUtils.loadAnimation(getActivity(), 2130968601);
		layout_cate.setVisibility(View.VISIBLE);
		layout_cate.startAnimation(fade_in);
	}

	/**
	 * Walks exactly five buttons, so buttonList needs at least five entries; the button at index
	 * gets the selected background and the others get the plain one. An index outside 0..4 leaves
	 * all five plain.
	 */
	private void highlightButton(int index, Button[] buttonList) {
		for (int i = 0; i < 5; i++) {
			if (i == index) {
				buttonList[i].setBackgroundDrawable(getResources().getDrawable(2130838444));
			} else {
				buttonList[i].setBackgroundDrawable(getResources().getDrawable(2130838448));
			}
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Sends a page-view event each time the page is marked visible; hiding it sends nothing.
		if (isVisibleToUser) {
			EventHook.getInstance(getActivity()).sendEventMsg("药品说明书", getPageName(), "");
		}
	}

	/** A letter of the index brings its first drug to the top. */
	static class DrugClassifyDetailAdapter implements SideBar.OnTouchingLetterChangedListener {
		private final DrugExplainFragment fragment;

		DrugClassifyDetailAdapter(DrugExplainFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onTouchingLetterChanged(String letter) {
			// Before the first load there is no adapter to ask; a negative position, meaning the
			// letter has no entry, leaves the list where it is.
			int position = fragment.adapter == null ? -1 : fragment.adapter.getPositionForLetter(letter);
			if (position >= 0) {
				fragment.listView.setSelection(position);
			}
		}
	}

	/** Located (or not): the drugs of the chosen class in the user's city are listed. */
	static class LocateCallback implements LocationHelper.LocationCallback {
		private final DrugExplainFragment fragment;
		private final ProgressDialog progressDialog;

		LocateCallback(DrugExplainFragment fragment, ProgressDialog progressDialog) {
			this.fragment = fragment;
			this.progressDialog = progressDialog;
		}

		@Override
		public void onSuccess(BDLocation location) {
			// The location is saved before the task is built, so getCurrentCity reads the new city
			// when the query is made.
			LocationHelper.saveLocation(location);
			done();
		}

		@Override
		public void onFailure() {
			// On failure the list still loads, with the previously cached city or with an empty
			// one.
			done();
		}

		private void done() {
			progressDialog.dismiss();
			// Skips the load once the fragment is detached, because the task is built with the
			// activity.
			if (fragment.getActivity() != null) {
				new DrugNamesTask(fragment).execute();
			}
		}
	}

	/** The class chooser: its button shows or hides the classes; a class is chosen, shown on the button and listed. */
	static class DrugClassifyDetailItemClickListener implements View.OnClickListener {
		private final DrugExplainFragment fragment;
		private final RelativeLayout classes;
		private final Button chooser;
		private final String[] texts;
		private final Button[] buttons;

		DrugClassifyDetailItemClickListener(DrugExplainFragment fragment, RelativeLayout classes, Button chooser, String[] texts, Button[] buttons) {
			this.fragment = fragment;
			this.classes = classes;
			this.chooser = chooser;
			this.texts = texts;
			this.buttons = buttons;
		}

		@Override
		public void onClick(View v) {
			// The chooser only toggles the class panel and loads nothing.
			if (v == chooser) {
				if (classes.getVisibility() == View.VISIBLE) {
					fragment.hideLayout(classes);
				} else {
					fragment.showLayout(classes);
				}
				return;
			}
			// Any other view is matched against the buttons; a view that matches none still closes
			// the panel and reloads with the old selectedIndex.
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] == v) {
					fragment.selectedIndex = i;
					// texts is read at the button's position, so the string array needs at least
					// five entries.
					chooser.setText(texts[i]);
					fragment.highlightButton(i, buttons);
				}
			}
			fragment.hideLayout(classes);
			// Each choice of a class starts a new load, which replaces the adapter when it
			// arrives.
			new DrugNamesTask(fragment).execute();
		}
	}

	/** The drugs with leaflets of the chosen class (the first is all of them) from A to Z (drug_explain_index); one lists its leaflets. */
	static class DrugNamesTask extends LoadTask.Rows {
		private final DrugExplainFragment fragment;

		DrugNamesTask(DrugExplainFragment fragment) {
			// The activity is taken here, so the fragment must still be attached when the task is
			// created.
			super(fragment.getActivity(), "drug_explain_index");
			this.fragment = fragment;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Arguments go in name/value pairs. cate is empty for index 0 and the index as text
			// otherwise, so selectedIndex 2 gives "2"; city comes from getCurrentCity, and rows is
			// fixed at 500.
			return new Object[] { "cate", fragment.selectedIndex == 0 ? "" : String.valueOf(fragment.selectedIndex), "city",
					fragment.getCurrentCity(), "rows", 500 };
		}

		@Override
		protected void loaded(final ArrayList drugs) {
			// The fragment may have been detached during the load, and then no view is touched.
			if (fragment.getActivity() == null) {
				return;
			}
			// Both null and an empty list show the empty layout; only null stops here, so an empty
			// list still gets an adapter that clears the old rows.
			fragment.emptyLayout.setVisibility(drugs == null || drugs.isEmpty() ? View.VISIBLE : View.GONE);
			if (drugs == null) {
				return;
			}
			fragment.adapter = new StoreListAdapter(fragment.getActivity(), drugs);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Map drug = (Map) drugs.get(position);
					Intent intent = new Intent(fragment.getActivity(), MedicalList.class);
					// The row's id and name go to MedicalList as strings; String.valueOf turns a
					// missing key into "null".
					intent.putExtra("id", String.valueOf(drug.get("id")));
					intent.putExtra("name", String.valueOf(drug.get("name")));
					fragment.startActivity(intent);
				}
			});
		}
	}
}
