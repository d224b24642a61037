package com.zalnelix.phone.android.doctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.update.utils.Logger;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;

public class ReservationAlarmFragment extends BaseFragment {
    com.zalnelix.phone.android.doctor.adapter.AlarmListAdapter adapter;
    private static final int REQUEST_CODE = 1000;
    com.zalnelix.phone.android.doctor.data.AlarmDataManager manager = null;
    private ListView listView = null;
    ArrayList alarms = new ArrayList();
    private View rootView;
	
	private final String[] fromKeys = new String[] {"img"};

	private final int[] toViewIds = new int[] {1};

    @Override
    public void onAttach(Activity activity) {
    	
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        manager = com.zalnelix.phone.android.doctor.data.AlarmDataManager.getInstance(this.getActivity());
    	// init() looks up views in rootView, so inflation must come before it.
    	rootView = inflater.inflate(R.layout.alarm_main, null);
        
        init();
        return rootView;
    }
    private void init()
    {	
    	setupListView();
 		
 		rootView.findViewById(R.id.add_alarm_btn).setOnClickListener(new AddAlarmClickListener(this));
 		
		
        // The load runs asynchronously after the list is bound, so results land in the adapter
        // built on alarms.
        LoadAlarmsTask startRun = new LoadAlarmsTask(this);
		startRun.execute();

    }
    public void setupListView() {

        // The adapter is built on the alarms list itself. Reloads clear and refill that same list
        // rather than replacing it, or the adapter would keep showing the old one.
        adapter = new com.zalnelix.phone.android.doctor.adapter.AlarmListAdapter(
        		this.getActivity(), 
        		alarms,
				R.layout.alarm_list_item,
				fromKeys,
				toViewIds
				);
		listView = (ListView) rootView.findViewById( R.id.listView );
        // A zero cache color hint stops the list background from drawing solid while scrolling.
        listView.setCacheColorHint(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(
		  new AlarmItemClickListener(this)	
		);
		listView.setOnItemLongClickListener(
			new AlarmItemLongClickListener(this)
		);	
    }
    @Override
    public void onStart(){
    	
    	Logger.i("onStart");
    	super.onStart();
    }
    @Override 
    public void onResume() {
   	Logger.i("onResume");
 	super.onResume();
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i("Fragment onActivityResult");
		// Any returned result triggers a full reload, whatever its request or result code.
		// Clearing and notifying first keeps stale alarms off screen while the new load runs.
		alarms.clear();
		adapter.notifyDataSetChanged();
   		LoadAlarmsTask startRun = new LoadAlarmsTask(this);
		startRun.execute();
    
	}
}
