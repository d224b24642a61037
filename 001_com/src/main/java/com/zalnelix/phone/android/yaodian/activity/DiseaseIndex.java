/*
 * Shows a two-level expandable list of diseases, titled with the intent's "second_name". On start,
 * if the network is up, DiseaseIndexLoadTask fetches the groups for the intent's "first_name" and
 * "second_name", and each group gets an empty child list. Opening a group whose children are still
 * empty loads them by the group's id. Tapping a disease opens DiseaseDetail with its id and name.
 * groupData and childData are parallel lists shared by the task, the adapter and the click
 * listeners.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import java.util.HashMap;
import java.util.List;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

/**
 * @disctription 疾病信息索引
 */
public class DiseaseIndex extends BaseActivity {

    YaodianManager yaodianManager = null;
    SimpleExpandableListAdapter groupAdapter;
    String loadingText = "加载数据中...";
    LinearLayout touchLayout = null;
    UpdateBar updateBar = null;
    ExpandableListView diseaseList;
    LinearLayout contentLayout;
    String firstName;
    String secondName;
    /**
     * childData holds one list per groupData entry at the same index; the adapter reads both.
     */
    ArrayList groupData = new ArrayList();
    ArrayList childData = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.disease_index_layout_2);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initViews must run first, because it finds diseaseList, which initLogTag gives the
        // adapter.
        initViews();
        initLogTag();


        if (NetworkUtils.isNetworkAvailable(this)) {
            // groupData is created with the field and never set to null here, so the size check
            // decides whether to load.
            if (this.groupData == null || this.groupData.size() == 0) {
                // The "first" argument selects the top-level query in DiseaseIndexLoadTask.
                String[] arrayOfString = {"first"};
                new DiseaseIndexLoadTask(this).execute(arrayOfString);
            }
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }

    }

    private void initLogTag() {
        // Groups and children both show their "name" value in category_item_text.
        this.groupAdapter =
                new DiseaseIndexAdapter(this, this, this.groupData,
                        R.layout.category_group_item, new String[]{"name"},
                        new int[]{R.id.category_item_text}, this.childData, R.layout.category_child_item,
                        new String[]{"name"}, new int[]{R.id.category_item_text});

        this.diseaseList.setAdapter(this.groupAdapter);
    }

    private void initViews() {
        onAttachContext(this);
        initBackButton();

        showMainLayout();

        this.updateBar = ((UpdateBar) findViewById(R.id.update_action_bar));
        this.firstName = getIntent().getStringExtra("first_name");
        this.secondName = getIntent().getStringExtra("second_name");
        // The title is the intent's second_name.
        setTitle2(this.secondName);
        this.contentLayout =
                ((LinearLayout) findViewById(R.id.detail_cotent_layout));
        this.touchLayout =
                ((LinearLayout) findViewById(R.id.common_title_bar_title_holder));
        this.touchLayout.setOnTouchListener(new DiseaseIndexTouchListener(this));

        this.diseaseList =
                ((ExpandableListView) findViewById(R.id.disease_exlist));
        this.diseaseList.setCacheColorHint(0);
        this.diseaseList.setOnGroupClickListener(new DiseaseGroupClickListener(this));
        this.diseaseList.setOnChildClickListener(new DiseaseChildClickListener(this));
        this.diseaseList.setOnTouchListener(new DiseaseListTouchListener(this));
        this.yaodianManager = YaodianManager.getInstance(this);
    }

	/** Loads the disease groups (from "first") or a group's diseases (its id). */
	static class DiseaseIndexLoadTask extends LoadTask.Rows {
		private final DiseaseIndex activity;
		private String parent;

		DiseaseIndexLoadTask(DiseaseIndex activity) {
			super(activity, "disease_index");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// query records the parent for loaded to read later. The argument "first" sends first
			// and second names, while an argument "31" sends parent "31".
			parent = "first".equals(args[0]) ? null : (String) args[0];
			return parent == null ? new Object[] { "first", activity.firstName, "second", activity.secondName }
					: new Object[] { "parent", parent };
		}

		@Override
		protected void loaded(ArrayList result) {
			if (result == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				return;
			}
			if (parent == null) {
				// A top-level load replaces all groups and gives each an empty child list, keeping
				// both lists the same length.
				activity.groupData.clear();
				activity.childData.clear();
				for (Object group : result) {
					activity.groupData.add(group);
					activity.childData.add(new ArrayList());
				}
			} else {
				// Children are appended to every group whose id equals the requested parent.
				for (int i = 0; i < activity.groupData.size(); i++) {
					if (parent.equals(((HashMap) activity.groupData.get(i)).get("id"))) {
						((ArrayList) activity.childData.get(i)).addAll(result);
					}
				}
			}
			// Redraws the list after either kind of load.
			activity.groupAdapter.notifyDataSetChanged();
		}
	}

	static class DiseaseIndexAdapter extends SimpleExpandableListAdapter {
		DiseaseIndexAdapter(DiseaseIndex activity, Context context, List groups, int groupLayout, String[] groupFrom, int[] groupTo,
				List children, int childLayout, String[] childFrom, int[] childTo) {
			super(context, groups, groupLayout, groupFrom, groupTo, children, childLayout, childFrom, childTo);
		}
	}

	static class DiseaseIndexTouchListener extends KeyboardHider {
		DiseaseIndexTouchListener(DiseaseIndex activity) {
			super(activity);
		}
	}

	static class DiseaseListTouchListener extends KeyboardHider {
		DiseaseListTouchListener(DiseaseIndex activity) {
			super(activity);
		}
	}

	/** A group's diseases load when it is first opened. */
	static class DiseaseGroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final DiseaseIndex activity;

		DiseaseGroupClickListener(DiseaseIndex activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Loads only while the group's child list is empty; returning false lets the list
			// expand or collapse the group as usual.
			if (((ArrayList) activity.childData.get(groupPosition)).isEmpty()) {
				new DiseaseIndexLoadTask(activity).execute((String) ((HashMap) activity.groupData.get(groupPosition)).get("id"));
			}
			return false;
		}
	}

	/** A disease opens its detail. */
	static class DiseaseChildClickListener implements ExpandableListView.OnChildClickListener {
		private final DiseaseIndex activity;

		DiseaseChildClickListener(DiseaseIndex activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			HashMap disease = (HashMap) ((ArrayList) activity.childData.get(groupPosition)).get(childPosition);
			Intent intent = new Intent(activity, DiseaseDetail.class);
			intent.putExtra("id", (String) disease.get("id"));
			intent.putExtra("name", (String) disease.get("name"));
			intent.putExtra("from", "list");
			activity.startActivity(intent);
			// Returning true marks the click as handled.
			return true;
		}
	}
}
