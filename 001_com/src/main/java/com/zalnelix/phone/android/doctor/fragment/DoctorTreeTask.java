/*
 * Fetches one level of the tree off the main thread through YaodianManager.getList. It merges the
 * answer into group and child lists that the caller owns and that back the given expandable
 * adapter. A run with only the level loads the groups and resets every child list to empty; a
 * later run with a group id fills only that group's child list. The static helpers let a click
 * handler check whether a group still needs loading, and open the hospital list for a chosen name.
 */
package com.zalnelix.phone.android.doctor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import com.zalnelix.phone.android.yaodian.HospitalListResult;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads one level of a "find a doctor" tree (kind bodypart, disease or hospital) from the older
 * server: with no parent the groups, with a parent id the children of that group. While it runs
 * the page shows its loading panel (if it has one); without an answer, its network error.
 */
public class DoctorTreeTask extends AsyncTask<String, Void, ArrayList> {
	private final Context context;
	private final String kind;
	private final ArrayList groups;
	private final ArrayList children;
	private final ExpandableListView list;
	private final SimpleExpandableListAdapter adapter;
	private final LinearLayout loading;
	private final LinearLayout error;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so the
	 * main-thread step knows which level was fetched.
	 */
	private String parentId;

	public DoctorTreeTask(Context context, String kind, ArrayList groups, ArrayList children, ExpandableListView list,
			SimpleExpandableListAdapter adapter, LinearLayout loading, LinearLayout error) {
		this.context = context;
		this.kind = kind;
		this.groups = groups;
		this.children = children;
		this.list = list;
		this.adapter = adapter;
		this.loading = loading;
		this.error = error;
	}

	/** params: the level asked for, then the parent group's id when it is a group's children. */
	@Override
	protected ArrayList doInBackground(String... params) {
		// Only params[1] is read; the kind always comes from the constructor.
		parentId = params.length > 1 ? params[1] : null;
		return parentId == null ? YaodianManager.getInstance(context).getList("doctor_tree", "kind", kind)
				: YaodianManager.getInstance(context).getList("doctor_tree", "kind", kind, "parent", parentId);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		// A null result leaves the lists, the adapter and the list's visibility as they were.
		if (result == null) {
			if (error != null) {
				error.setVisibility(View.VISIBLE);
			}
			return;
		}
		// Groups and children stay index-aligned: each group gets one empty child list, which
		// unloadedGroup later reads as not yet loaded.
		if (parentId == null) {
			groups.clear();
			children.clear();
			for (Object group : result) {
				groups.add(group);
				children.add(new ArrayList());
			}
		} else {
			// Every group whose "id" equals parentId is refilled. If none matches, for example
			// because the groups were reloaded meanwhile, the result is dropped.
			for (int i = 0; i < groups.size(); i++) {
				if (parentId.equals(((HashMap) groups.get(i)).get("id"))) {
					((ArrayList) children.get(i)).clear();
					((ArrayList) children.get(i)).addAll(result);
				}
			}
		}
		list.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/** The group's id when its children are still to be loaded, else null. */
	public static String unloadedGroup(ArrayList groups, ArrayList children, int groupPosition) {
		// A group whose load came back empty still reports its id here, so it is asked for again
		// on the next expand.
		return ((ArrayList) children.get(groupPosition)).isEmpty() ? (String) ((HashMap) groups.get(groupPosition)).get("id") : null;
	}

	/** The hospitals for a chosen name ("search" for a disease or body part, "city" for a city). */
	public static void openHospitals(Context context, String type, String name) {
		HashMap data = new HashMap();
		data.put("type", type);
		data.put("name", name);
		Intent intent = new Intent(context, HospitalListResult.class);
		intent.putExtra("data", data);
		context.startActivity(intent);
	}
}
