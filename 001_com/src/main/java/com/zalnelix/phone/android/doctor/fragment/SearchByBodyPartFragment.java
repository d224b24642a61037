/*
 * Shows body parts as a two-level expandable list whose rows load on demand through
 * BodyPartLoadTask. That task is a DoctorTreeTask bound to this fragment's groups, children, list,
 * adapter and status layouts. If there is no network at creation, an error panel appears and
 * retries on tap. Otherwise loadData builds the adapter and fetches the top level with
 * "first_part". Opening a group fetches its children with "second_part" and the group's id, and
 * tapping a child opens the hospital search for that child's name.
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
 * 按身体部位
 */
public class SearchByBodyPartFragment extends BaseFragment {
	ExpandableListView expandableList;
	SimpleExpandableListAdapter adapter;
	/**
	 * groups holds one map per group row. children holds, at the same index, that group's list of
	 * row maps, which is the shape SimpleExpandableListAdapter expects.
	 */
	ArrayList groups = new ArrayList();
	ArrayList children = new ArrayList();
	
	LinearLayout networkErrorLayout;
	private TextView errorText;
	
	
	String loadingText = "加载数据中...";
    YaodianManager helper = null;
    
    LinearLayout loadingLayout = null;
	
	private View rootView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate( R.layout.search_by_bodypart_layout, null );
		
		
		// A type of 0 means no connection, and in that case no list or adapter is built here.
		int networkState = NetworkChangeReceiver.getNetworkType();
		loadingLayout = (LinearLayout) rootView.findViewById( R.id.loading );
		networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);
		// 0: no network connection
		if (networkState == 0) {
			networkErrorLayout.setVisibility(View.VISIBLE);
			// After an offline start, this retry listener is the only path into loadData.
			networkErrorLayout.setOnClickListener(new BodyPartRetryClickListener(this));			
			errorText = (TextView) networkErrorLayout.findViewById(R.id.error_text);
			errorText.setText( "网络错误，请确保您的手机已经联网" );

		} else {	
			loadData();
		}
		
		return rootView;		
	}
	
	private void loadData() {
		helper = YaodianManager.getInstance( this.getActivity() );
		
		expandableList = (ExpandableListView) rootView.findViewById(R.id.bodypart_list);
		
		// Each group and child map supplies "name" and "count", which are shown in R.id.name and
		// R.id.count of the custom row layouts.
		adapter = new SimpleExpandableListAdapter(
				this.getActivity(), 
                groups,
                R.layout.simple_expandable_list_item_group_custom,
                new String[] {"name", "count"}, 
                new int[] { R.id.name, R.id.count },
                children,
                R.layout.simple_expandable_list_item_child_custom,
                new String[] {"name", "count" }, 
                new int[] { R.id.name, R.id.count }
				);

		expandableList.setAdapter(adapter);
		
		expandableList.setCacheColorHint(0);
		expandableList.setOnGroupClickListener(
		  new BodyPartGroupClickListener(this)
		);

		expandableList.setOnChildClickListener(
		  new BodyPartChildClickListener(this)	
		);
		
		// The loading panel is shown and the list hidden before the task starts; both views are
		// handed to the task.
		loadingLayout.setVisibility( View.VISIBLE );
		expandableList.setVisibility( View.GONE );
		// BodyPartLoadTask reads expandableList, adapter and the layouts in its constructor, so
		// they must be assigned first. A task built before loadData has run would receive nulls.
		BodyPartLoadTask task = new BodyPartLoadTask(this);
		
		task.execute("first_part");
	}
	
	/**
	 * parentId is optional. With none, the task gets only the type; otherwise only the first id is
	 * passed, so ("second_part", "12") runs execute("second_part", "12").
	 */
	private void loadSubParts(String currentType, String... parentId) {
		if( parentId.length==0 ) {
			BodyPartLoadTask task = new BodyPartLoadTask(this);
			
			task.execute(currentType);			
		} else {
			BodyPartLoadTask task = new BodyPartLoadTask(this);
			
			task.execute(currentType, parentId[0]);		
		}		
	}

	/** With a network back, the page loads. */
	static class BodyPartRetryClickListener implements View.OnClickListener {
		private final SearchByBodyPartFragment fragment;

		BodyPartRetryClickListener(SearchByBodyPartFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Hides the error panel and loads straight away, without asking for the network type
			// again.
			fragment.networkErrorLayout.setVisibility(View.GONE);
			fragment.loadData();
		}
	}

	/** A group's body parts load when it is first opened. */
	static class BodyPartGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final SearchByBodyPartFragment fragment;

		BodyPartGroupClickListener(SearchByBodyPartFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// A non-null id means this group's children still need fetching; null skips the load.
			String parentId = DoctorTreeTask.unloadedGroup(fragment.groups, fragment.children, groupPosition);
			if (parentId != null) {
				fragment.loadSubParts("second_part", parentId);
			}
			// Returning false lets the list expand or collapse the group as usual while the load
			// runs.
			return false;
		}
	}

	/** A body part shows the hospitals that treat it. */
	static class BodyPartChildClickListener implements ExpandableListView.OnChildClickListener {
		private final SearchByBodyPartFragment fragment;

		BodyPartChildClickListener(SearchByBodyPartFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// The row is looked up by position in the same children list the adapter displays.
			HashMap child = (HashMap) ((ArrayList) fragment.children.get(groupPosition)).get(childPosition);
			DoctorTreeTask.openHospitals(fragment.getActivity(), "search", (String) child.get("name"));
			// Returning true marks the click as handled.
			return true;
		}
	}

	static class BodyPartLoadTask extends DoctorTreeTask {
		BodyPartLoadTask(SearchByBodyPartFragment fragment) {
			super(fragment.getActivity(), "bodypart", fragment.groups, fragment.children, fragment.expandableList,
					fragment.adapter, fragment.loadingLayout, fragment.networkErrorLayout);
		}
	}
}
