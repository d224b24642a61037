package com.zalnelix.phone.android.yaodian.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.yaodian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists hospitals for the "type" and "name" passed in the intent.
 */
public class HospitalList extends BaseActivity
{
  BaseListAdapter adapter = null;

  private ListView listView = null;

  private View emptyView;
  private HospitalListTask loadTask;
  List dataList = new ArrayList();
  View titleView;
  String type = "";
  String name = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yd_hospital_list);
    initViews();
  }

  private void initViews() {
    readIntentExtras();
    setupViews();
  }

  private void readIntentExtras() {
    // Missing extras give null. The name is used as the title as-is.
    this.type = getIntent().getStringExtra("type");
    this.name = getIntent().getStringExtra("name");
  }

  private void setupViews() {
    setTitle2(this.name);
    initBackButton();
    showMainLayout();
    listView = (ListView)findViewById(R.id.listView);
    listView.setAdapter(adapter);
    titleView = findViewById(R.id.title);

    emptyView = findViewById(R.id.search_container);
    adapter = new HospitalListAdapter(this, true, this, (ArrayList)dataList, R.layout.yd_list_item_with_fee, listView);
    adapter.setListener(new HospitalItemListener(this));
    listView.setAdapter(adapter);
  }

  final void reloadData()
  {
    // A still-running load is cancelled before a new one starts, so two result sets are not
    // appended together.
    if ((loadTask != null) && (loadTask.getStatus() == AsyncTask.Status.RUNNING))
    {
      loadTask.cancel(true);
    }
    loadTask = new HospitalListTask(this);
    loadTask.execute(new Void[0]);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loads only when the list is empty, so returning to this screen keeps already loaded rows.
    if ((dataList == null) || (dataList.size() == 0))
      reloadData();
  }

  private void updateList(List result)
  {
    adapter.onLoadComplete();
    setViewVisibility(titleView, 8);
    // The empty view shows only when this result and everything loaded so far are both empty.
    // Results are appended, never replacing earlier rows.
    if (((result == null) || (result.size() == 0)) && (dataList.size() == 0))
      setViewVisibility(emptyView, 0);
    else {
      setViewVisibility(emptyView, 8);
    }
    if ((result != null) && (result.size() != 0)) {
      setViewVisibility(listView, 0);
      dataList.addAll(result);
      adapter.notifyDataSetChanged();
    }
  }
}
