/*
 * Lets the user browse hospitals by province and city, or jump to a search from an autocomplete
 * box. Online, setupExpandableList first wires the search box, whose suggestions are names from
 * DataManager. It then builds a two-level list loaded by HospitalLoadTask: provinces with
 * "province", and a province's cities with "city" plus its id when the group is opened. Tapping a
 * city or a suggestion opens hospitals through DoctorTreeTask.openHospitals, with "city" or
 * "search" respectively. Offline at creation, an error panel retries on tap. OK results for
 * request code 1000 go to ActivityResultHandler.
 */
package com.zalnelix.phone.android.doctor.fragment;

import java.util.HashMap;
import android.widget.AdapterView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.business.DataManager;
import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;
import com.zalnelix.phone.android.yaodian.helper.ActivityResultHandler;

import java.util.ArrayList;

/**
 * 按地区和医院
 */
public class SearchByHospitalFragment extends BaseFragment {

	ExpandableListView expandableList;
	SimpleExpandableListAdapter adapter;
	String loadingText = "加载数据中...";
    YaodianManager helper = null;	
    LinearLayout loadingLayout = null;
    private View rootView;
    
	/**
	 * Assigned in setupSearchBox, so the search listeners that read it only exist once that method
	 * has run.
	 */
	AutoCompleteTextView searchInput;	
    
    /**
     * groups and children stay index-aligned: children at index i lists the rows of group i.
     */
    ArrayList groups = new ArrayList();
    ArrayList children = new ArrayList();
    private ArrayList pending = new ArrayList();
    
    LinearLayout networkErrorLayout;   
    /**
     * Fetched on first use by getProvinces and reused after that.
     */
    DataManager provinceData = null;
    
    private TextView errorText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.search_by_hospital, null );
		
		// A type of 0 means no connection, and then neither the search box nor the list is built.
		int networkState = NetworkChangeReceiver.getNetworkType();
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading);
        networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);
        // 0: no network connection
        if (networkState == 0) {
        	networkErrorLayout.setVisibility( View.VISIBLE );
        	networkErrorLayout.setOnClickListener(new HospitalRetryClickListener(this));
        	errorText = (TextView) networkErrorLayout.findViewById(R.id.error_text);
        	errorText.setText("网络错误，请确保您的手机已经联网");

        } else {
        	setupExpandableList();
        }
		
		return rootView;	
	}
	final void setupExpandableList() {
		// The search box is wired before the list. Offline, searchInput stays null until the retry
		// panel calls this method.
		setupSearchBox();
		
		helper = YaodianManager.getInstance( this.getActivity() );
		
		expandableList = (ExpandableListView) rootView.findViewById(R.id.hospital_list);
		
		adapter = new SimpleExpandableListAdapter(
				this.getActivity(),
				groups,
				R.layout.simple_expandable_list_item_group_custom,
				new String[] {"name"},
				new int[] { R.id.name },
				children,
				R.layout.simple_expandable_list_item_child_custom,
				new String[] {"name" },
				new int[] { R.id.name }
				);

		expandableList.setAdapter(adapter);

		expandableList.setCacheColorHint(0);
		expandableList.setOnGroupClickListener(
				new HospitalGroupClickListener(this)
				);

		expandableList.setOnChildClickListener(
				new HospitalChildClickListener(this)
				);

		loadingLayout.setVisibility(View.VISIBLE);
		expandableList.setVisibility( View.GONE );
		// Built only after expandableList and adapter are assigned, since the task takes them in
		// its constructor.
		HospitalLoadTask task = new HospitalLoadTask(this);

		task.execute("province");
	}
	public String[] getProvinces(){
		// DataManager is fetched once, and its names for the key "0" become the autocomplete
		// suggestions.
		if( provinceData==null ){
			provinceData = DataManager.getInstance(this.getActivity());
		}
		return provinceData.getNames("0");
	}

	private void setupSearchBox() {
		searchInput = (AutoCompleteTextView)rootView.findViewById(R.id.auto);
		searchInput.setHint("医院、疾病、城市...");

		final ImageView searchClearButton = (ImageView) rootView.findViewById( R.id.search_clear );

		// The suggestion array is fetched at this moment and handed to the adapter once; nothing
		// here refreshes it.
		final ArrayAdapter adapter = new ArrayAdapter( this.getActivity(), android.R.layout.simple_dropdown_item_1line, getProvinces());
		// A threshold of 1 starts filtering suggestions after one typed character.
		searchInput.setThreshold(1);
		searchInput.setAdapter(adapter);

		searchInput.setOnClickListener(
				new SearchInputClickListener(this)
				);

		searchInput.setOnItemClickListener(
				new SearchItemClickListener(this, searchClearButton)
				);

		searchClearButton.setClickable(true);
		searchClearButton.setOnClickListener(
				new SearchClearClickListener(this, adapter)
				);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 with RESULT_OK is forwarded; every other result is dropped.
		if (requestCode == 1000 && resultCode==Activity.RESULT_OK) { 
			ActivityResultHandler.getInstance().handleResult(data);
		}

	}

	static class HospitalRetryClickListener implements View.OnClickListener {
		private final SearchByHospitalFragment fragment;

		HospitalRetryClickListener(SearchByHospitalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.networkErrorLayout.setVisibility(View.GONE);
			// Builds the search box and list for the first time after an offline start.
			fragment.setupExpandableList();
		}
	}

	/** A province's cities load when it is first opened. */
	static class HospitalGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final SearchByHospitalFragment fragment;

		HospitalGroupClickListener(SearchByHospitalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// A non-null id means the province's cities still need loading; null skips the load.
			String parentId = DoctorTreeTask.unloadedGroup(fragment.groups, fragment.children, groupPosition);
			if (parentId != null) {
				new HospitalLoadTask(fragment).execute("city", parentId);
			}
			// Returning false keeps the default expand and collapse.
			return false;
		}
	}

	/** A city shows its hospitals. */
	static class HospitalChildClickListener implements ExpandableListView.OnChildClickListener {
		private final SearchByHospitalFragment fragment;

		HospitalChildClickListener(SearchByHospitalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The city's name, not an id, goes to openHospitals, with the "city" kind.
			HashMap child = (HashMap) ((ArrayList) fragment.children.get(groupPosition)).get(childPosition);
			DoctorTreeTask.openHospitals(fragment.getActivity(), "city", (String) child.get("name"));
			return true;
		}
	}

	static class HospitalLoadTask extends DoctorTreeTask {
		HospitalLoadTask(SearchByHospitalFragment fragment) {
			super(fragment.getActivity(), "hospital", fragment.groups, fragment.children, fragment.expandableList,
					fragment.adapter, fragment.loadingLayout, fragment.networkErrorLayout);
		}
	}

	/** A tap on the search box offers the words searched before. */
	static class SearchInputClickListener implements View.OnClickListener {
		private final SearchByHospitalFragment fragment;

		SearchInputClickListener(SearchByHospitalFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The drop-down opens only when the adapter has entries, so a tap with nothing to
			// suggest does nothing.
			if (fragment.searchInput.getAdapter() != null && fragment.searchInput.getAdapter().getCount() > 0) {
				fragment.searchInput.showDropDown();
			}
		}
	}

	/** A chosen word is searched: the hospitals that match it. */
	static class SearchItemClickListener implements AdapterView.OnItemClickListener {
		private final SearchByHospitalFragment fragment;
		private final ImageView clearButton;

		SearchItemClickListener(SearchByHospitalFragment fragment, ImageView clearButton) {
			this.fragment = fragment;
			this.clearButton = clearButton;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// String.valueOf turns a null item into the text "null" instead of failing.
			String word = String.valueOf(parent.getItemAtPosition(position));
			// The clear button appears once a word has been picked, and SearchClearClickListener
			// hides it again.
			clearButton.setVisibility(View.VISIBLE);
			DoctorTreeTask.openHospitals(fragment.getActivity(), "search", word);
		}
	}

	static class SearchClearClickListener implements View.OnClickListener {
		private final SearchByHospitalFragment fragment;

		SearchClearClickListener(SearchByHospitalFragment fragment, ArrayAdapter adapter) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Empties the box and hides the tapped view itself, the clear button, until another
			// word is chosen.
			fragment.searchInput.setText("");
			v.setVisibility(View.GONE);
		}
	}
}
