/*
 * Shows hospitals for the search or city described by the "data" extra and titles the screen by
 * its "type". onCreate builds the list and its BaseListAdapter, then starts the first
 * HospitalResultTask; a second task is built with the other flag but not started here. A touch
 * listener is set on the list together with the update bar, and onDestroy cancels the first task
 * and drops the held rows.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import dalvik.system.VMRuntime;

import java.util.ArrayList;
import java.util.HashMap;

public class HospitalListResult extends BaseActivity
{
  BaseListAdapter adapter = null;

  ListView listView = null;

  LinearLayout titleLayout = null;

  HashMap data;
  YaodianManager yaodianManager;
  ArrayList resultItems = new ArrayList();

  String pullFlag = null;
  HospitalResultTask firstTask = null;
  HospitalResultTask secondTask = null;
  ViewGroup containerLayout;
  UpdateBar updateBar = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yd_list);
    this.pullFlag = getIntent().getStringExtra("pull_flag");
    this.data = ((HashMap)getIntent().getSerializableExtra("data"));
    // "data" and its "type" must be present; a type other than "city" or "search" leaves the title
    // unset.
    if (((String)this.data.get("type")).equals("city"))
      setTitle2("地域 ：" + (String)this.data.get("name"));
    else if (((String)this.data.get("type")).equals("search")) {
      setTitle2("搜索 ：" + (String)this.data.get("name"));
    }
    this.yaodianManager = YaodianManager.getInstance(this);
    initViews();
    firstTask = new HospitalResultTask(this, false);
    secondTask = new HospitalResultTask(this, true);
    firstTask.execute(new Void[0]);
    initUpdateBar();
  }

  private void initViews() {
    showMainLayout();
    containerLayout = ((ViewGroup)findViewById(R.id.search_container));
     listView = (ListView)findViewById(R.id.yd_list_result);
    titleLayout = ((LinearLayout)findViewById(R.id.title));
    listView.setCacheColorHint(0);
    // onAttachContext runs before the adapter is built, and the adapter is given the base class's
    // context field.
    onAttachContext(this);
    initBackButton();
    adapter = new HospitalResultAdapter(this, true, context, resultItems, R.layout.yd_list_item_with_fee, listView);
    adapter.setListener(new HospitalResultItemListener(this));
    listView.setAdapter(adapter);
  }

  public void initUpdateBar()
  {
    updateBar = ((UpdateBar)findViewById(R.id.update));
    listView.setOnTouchListener(new HospitalResultTouchListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if ((firstTask != null) && (!firstTask.isCancelled())) {
      firstTask.cancel(true);
    }
    // The list is cleared and nulled only when it held rows; an empty list is kept.
    if ((resultItems != null) && (resultItems.size() != 0)) {
      resultItems.clear();
      resultItems = null;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
    VMRuntime.getRuntime().gcSoftReferences();
    VMRuntime.getRuntime().runFinalizationSync();
  }
}
