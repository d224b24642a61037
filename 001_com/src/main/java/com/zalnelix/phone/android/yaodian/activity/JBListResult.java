package com.zalnelix.phone.android.yaodian.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

/**
 * Disease search results for the "keyword" intent extra.
 */
public class JBListResult extends BaseActivity
{
  SimpleAdapter listAdapter = null;
  ListView listView = null;
  String keyword;
  LinearLayout titleLayout;
  LinearLayout emptyLayout;
  ArrayList items = new ArrayList();
  FooterView footerView;
  YaodianManager yaodianManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.yd_list);
    this.keyword = getIntent().getStringExtra("keyword");
    // A missing keyword shows as "null" in the title.
    setTitle2("搜索 ：" + keyword);
    footerView = FooterView.getInstance();
    initViews();
    new JBListLoadTask(this).execute(new Void[0]);
  }

  private void initViews() {
    listView = (ListView)findViewById(R.id.yd_list_result);
    titleLayout = ((LinearLayout)findViewById(R.id.title));
    emptyLayout = ((LinearLayout)findViewById(R.id.search_container));
    listView.setCacheColorHint(0);
    showMainLayout();
    setTitle(getTitle());
    onAttachContext(this);
    initBackButton();
    this.yaodianManager = YaodianManager.getInstance(this);
    // The footer is added before setAdapter because older ListView versions reject footers after
    // an adapter is set.
    listView.addFooterView(footerView.createView(this), null, true);
    listView.setOnItemClickListener(new JBItemClickListener(this));
    listView.setOnScrollListener(new JBScrollListener(this));
    // Keys and ids pair by index: name to disease, sublei to subclass, lei1 to class1, lei2 to
    // class2. Each row map needs these keys; a missing value binds as empty text.
    String[] keys = { "name", "hdf_jb_sublei", "hdf_jb_lei1", "hdf_jb_lei2" };
    int[] ids = { R.id.disease, R.id.subclass, R.id.class1, R.id.class2 };
    listAdapter = new SimpleAdapter(this, items, R.layout.yd_list_item_jb, keys, ids);
    listView.setAdapter(listAdapter);
  }
}
