/*
 * Lists the stored appointment reminders and lets the user add, edit or delete them. onCreateView
 * first fetches the QueryUtil instance, then builds the list and starts a LoadAlarmsTask. That
 * task reads the reminders off the UI thread and refills the shared alarms list with one map per
 * reminder, keyed "alarm". Adding or editing opens AlarmSet for a result, and any result clears
 * the list and reloads it. Deleting cancels the system alarm first, then removes the record and
 * reloads.
 */
package com.zalnelix.phone.android.doctor.fragment;

import java.util.HashMap;
import android.os.AsyncTask;
import android.widget.AdapterView;
import android.app.AlertDialog;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import com.zalnelix.phone.android.doctor.activity.AlarmSet;
import com.zalnelix.phone.android.doctor.entity.AlarmInfo;
import com.zalnelix.phone.android.doctor.receiver.CallAlarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.pubblico.util.LogUtil;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;

public class ReservationAlarmFragment extends BaseFragment {
    com.zalnelix.phone.android.doctor.adapter.AlarmListAdapter adapter;
    /**
     * The same code is used for adding and for editing; onActivityResult never compares against
     * it.
     */
    private static final int REQUEST_CODE = 1000;
    com.zalnelix.phone.android.plugin.reservation.util.QueryUtil manager = null;
    private ListView listView = null;
    /**
     * Raw list of HashMap rows, each holding one AlarmInfo under "alarm". It is the list handed to
     * the adapter, so it is cleared and refilled in place and never replaced.
     */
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
        // manager must be set before init runs, because the LoadAlarmsTask started there reads
        // fragment.manager on its worker thread.
        manager = com.zalnelix.phone.android.plugin.reservation.util.QueryUtil.getInstance(this.getActivity());
    	rootView = inflater.inflate(R.layout.alarm_main, null);
        
        init();
        return rootView;
    }
    private void init()
    {	
    	setupListView();
 		
 		rootView.findViewById(R.id.add_alarm_btn).setOnClickListener(new AddAlarmClickListener(this));
 		
		
        // The list and adapter are set up before this task starts, because its onPostExecute
        // notifies fragment.adapter.
        LoadAlarmsTask startRun = new LoadAlarmsTask(this);
		startRun.execute();

    }
    public void setupListView() {

        adapter = new com.zalnelix.phone.android.doctor.adapter.AlarmListAdapter(
        		this.getActivity(), 
        		alarms,
				R.layout.alarm_list_item,
				fromKeys,
				toViewIds
				);
		listView = (ListView) rootView.findViewById( R.id.listView );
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
    	
    	LogUtil.i("onStart");
    	super.onStart();
    }
    @Override 
    public void onResume() {
   	LogUtil.i("onResume");
 	super.onResume();
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i("Fragment onActivityResult");
		// Clearing at once removes the stale rows while the reload runs. Every result, whatever
		// its request or result code, ends in a reload.
		alarms.clear();
		adapter.notifyDataSetChanged();
   		LoadAlarmsTask startRun = new LoadAlarmsTask(this);
		startRun.execute();
    
	}

	/** Adds a reminder; the list reloads on the result. */
	static class AddAlarmClickListener implements View.OnClickListener {
		private final ReservationAlarmFragment fragment;

		AddAlarmClickListener(ReservationAlarmFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startActivityForResult(new Intent(fragment.getActivity(), AlarmSet.class), REQUEST_CODE);
		}
	}

	/** Reads the stored reminders into the list. */
	static class LoadAlarmsTask extends AsyncTask<Void, Void, ArrayList<AlarmInfo>> {
		private final ReservationAlarmFragment fragment;

		LoadAlarmsTask(ReservationAlarmFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected ArrayList<AlarmInfo> doInBackground(Void... params) {
			// Runs off the UI thread. onPostExecute iterates whatever getAlarms returns directly,
			// so the result must be a list and not null.
			return fragment.manager.getAlarms();
		}

		@Override
		protected void onPostExecute(ArrayList<AlarmInfo> result) {
			// Clearing again here, on the UI thread, means two overlapping loads cannot duplicate
			// rows. An empty result leaves an empty list.
			fragment.alarms.clear();
			for (AlarmInfo alarm : result) {
				HashMap row = new HashMap();
				row.put("alarm", alarm);
				fragment.alarms.add(row);
			}
			fragment.adapter.notifyDataSetChanged();
		}
	}

	/** A reminder opens for editing. */
	static class AlarmItemClickListener implements AdapterView.OnItemClickListener {
		private final ReservationAlarmFragment fragment;

		AlarmItemClickListener(ReservationAlarmFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(fragment.getActivity(), AlarmSet.class);
			// position indexes alarms directly, matching the adapter's rows. The AlarmInfo goes to
			// AlarmSet as a Serializable extra.
			intent.putExtra("alarmInfo", (AlarmInfo) ((HashMap) fragment.alarms.get(position)).get("alarm"));
			fragment.startActivityForResult(intent, REQUEST_CODE);
		}
	}

	/** A long press offers to delete the reminder, whose alarm is cancelled with it. */
	static class AlarmItemLongClickListener implements AdapterView.OnItemLongClickListener {
		private final ReservationAlarmFragment fragment;

		AlarmItemLongClickListener(ReservationAlarmFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			final AlarmInfo alarm = (AlarmInfo) ((HashMap) fragment.alarms.get(position)).get("alarm");
			new AlertDialog.Builder(fragment.getActivity()).setTitle("删除预约提醒")
					.setMessage(alarm.alarm_date + " " + alarm.alarm_time)
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// AlarmManager.cancel removes only alarms whose PendingIntent matches
							// this one: the same CallAlarm target and the same request code. That
							// request code is the reminder id parsed as an int, so id "7" gives 7.
							// A non-numeric id throws NumberFormatException before anything is
							// deleted.
							Intent ring = new Intent(fragment.getActivity(), CallAlarm.class);
							ring.putExtra("RESULT", alarm.id);
							PendingIntent pending = PendingIntent.getBroadcast(fragment.getActivity(), Integer.parseInt(alarm.id),
									ring, PendingIntent.FLAG_UPDATE_CURRENT);
							((AlarmManager) fragment.getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(pending);
							// The record is removed only after the alarm is cancelled, and a fresh
							// task then reloads the list from storage.
							fragment.manager.deleteAlarm(alarm.id);
							new LoadAlarmsTask(fragment).execute();
						}
					}).setNegativeButton("取消", null).show();
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}
}
