/*
 * Shows diseases as a two-level expandable list filled on demand by DiseaseLoadTask, a
 * DoctorTreeTask bound to this fragment's lists, views and adapter. If the device is offline at
 * creation, a tappable error panel retries later. Otherwise setupListView builds the adapter and
 * loads the top level with "first". Opening a group loads its diseases with "second_disease" and
 * the group's id, and a disease row opens the hospital search under its name.
 */
package com.zalnelix.phone.android.doctor.fragment;

import java.util.HashMap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.receiver.NetworkChangeReceiver;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

/**
 * 按疾病
 */
public class SearchByDiseaseFragment extends BaseFragment {
	ExpandableListView expandableList;
	SimpleExpandableListAdapter adapter;
	String loadingText = "加载数据中...";
	/**
	 * groups and children stay index-aligned: children at index i is the list of row maps for
	 * group i.
	 */
	ArrayList groups = new ArrayList();
	ArrayList children = new ArrayList();
	
	LinearLayout networkErrorLayout;
	private TextView errorText;
	
	private View rootView;
    YaodianManager helper = null;	
    LinearLayout loadingLayout = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.search_by_disease_layout, null );		
		
		// With type 0 nothing else is built; the retry listener is the later way in.
		int networkState = NetworkChangeReceiver.getNetworkType();
		loadingLayout = (LinearLayout) rootView.findViewById( R.id.loading );		
		networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);
		// 0: no network connection
		if (networkState == 0) {
			networkErrorLayout.setVisibility(View.VISIBLE);
			networkErrorLayout.setOnClickListener(new DiseaseRetryClickListener(this));
			errorText = (TextView) networkErrorLayout.findViewById(R.id.error_text);
			errorText.setText("网络错误，请确保您的手机已经联网");
		} else {
			setupListView();
		}

		return rootView;		
	}
	
	final void setupListView() {
		helper = YaodianManager.getInstance( this.getActivity() );
		
		expandableList = (ExpandableListView) rootView.findViewById(R.id.disease_list);
		
		// Only "name" is bound to a view here, unlike the body-part list, which also shows
		// "count".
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
		  new DiseaseGroupClickListener(this)
		);

		expandableList.setOnChildClickListener(
		  new DiseaseChildClickListener(this)	
		);
		
		// The loading panel is shown and the list hidden before the task starts.
		loadingLayout.setVisibility( View.VISIBLE );
		expandableList.setVisibility( View.GONE );
		// The task is constructed only after the list, adapter and layouts are assigned, because
		// it takes all of them in its constructor.
		DiseaseLoadTask task = new DiseaseLoadTask(this);
		
		task.execute("first");
	}

	/** With a network back, the page loads. */
	static class DiseaseRetryClickListener implements View.OnClickListener {
		private final SearchByDiseaseFragment fragment;

		DiseaseRetryClickListener(SearchByDiseaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.networkErrorLayout.setVisibility(View.GONE);
			// After an offline start, this is where the list and adapter are first built.
			fragment.setupListView();
		}
	}

	/** A group's diseases load when it is first opened. */
	static class DiseaseGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final SearchByDiseaseFragment fragment;

		DiseaseGroupClickListener(SearchByDiseaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// A non-null id means the group still needs its diseases; it becomes the task's second
			// parameter, and null skips the load.
			String parentId = DoctorTreeTask.unloadedGroup(fragment.groups, fragment.children, groupPosition);
			if (parentId != null) {
				new DiseaseLoadTask(fragment).execute("second_disease", parentId);
			}
			// Returning false keeps the default expand and collapse.
			return false;
		}
	}

	/** A disease shows the hospitals that treat it. */
	static class DiseaseChildClickListener implements ExpandableListView.OnChildClickListener {
		private final SearchByDiseaseFragment fragment;

		DiseaseChildClickListener(SearchByDiseaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// groupPosition and childPosition index the same children list the adapter displays.
			HashMap child = (HashMap) ((ArrayList) fragment.children.get(groupPosition)).get(childPosition);
			DoctorTreeTask.openHospitals(fragment.getActivity(), "search", (String) child.get("name"));
			// Returning true marks the click as handled.
			return true;
		}
	}

	static class DiseaseLoadTask extends DoctorTreeTask {
		DiseaseLoadTask(SearchByDiseaseFragment fragment) {
			super(fragment.getActivity(), "disease", fragment.groups, fragment.children, fragment.expandableList,
					fragment.adapter, fragment.loadingLayout, fragment.networkErrorLayout);
		}
	}
}
