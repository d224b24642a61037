/*
 * Lists articles for one category or search term, passed in the intent's "data" map. initLogTag
 * wires the header, list, footer, touch, click and scroll listeners, and a SimpleAdapter bound to
 * items. LoadListTask then fills the list in the background.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @functional 描述功能(健康-饮食美容等列表)
 */
public class HealthEncyList extends BaseActivity
{

	/**
	 * The intent's map; it must carry "type" and "name" for the title.
	 */
	HashMap item;

	SimpleAdapter adapter = null;

	ListView listView = null;

	LinearLayout contentPanel;

	FooterView footerView;

	/**
	 * Rows shown by the list. SimpleAdapter keeps this same list object, so rows added here appear
	 * after the adapter is notified.
	 */
	ArrayList items = new ArrayList();

	LinearLayout loadingBar = null;

	boolean hasMore = true;

	YaodianManager favorStore = null;

	UpdateBar updateBar = null;

	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(2130903329);

		if (!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, 2131362131,Toast.LENGTH_SHORT).show();
		}
		item = (HashMap) getIntent().getSerializableExtra("data");

		// The footer comes from FooterView's shared instance rather than being built here.
		footerView = FooterView.getInstance();

		// Must run before the load starts, since it creates the list and adapter the rows go into.
		// After it, "type" must be present: "search" gives the search title prefix and any other
		// value the category prefix.
		initLogTag();
		// 显示标题
		if (((String) item.get("type")).equals("search"))
			setTitle2("搜索 ：" + (String) item.get("name"));
		else
			setTitle2("类别 ：" + (String) item.get("name"));

		// 异步请求线程
		new LoadListTask(this).execute();

	}

	// 初始化界面控件
	private void initLogTag()
	{

		// Sets up the whole screen: header, toolbar, update bar, list, listeners and adapter.
		addActivity(this);
		initHeader();
		initToolbar();
		updateBar = (UpdateBar) findViewById(R.id.bar_updateinfo);

		listView = (ListView) findViewById(R.id.list);
		loadingBar = (LinearLayout) findViewById(R.id.lay);
		contentPanel = (LinearLayout) findViewById(R.id.linearLayout1);

		contentPanel.setOnTouchListener(new ListTouchListener2(this));

		listView.setCacheColorHint(0);
		setTitle(getTitle());

		favorStore = YaodianManager.getInstance(this);

		// The footer is added before setAdapter, which ListView required before Android 4.4.
		listView.addFooterView(footerView.createView(this), null, true);

		listView.setOnItemClickListener(new ListItemClickListener2(this));

		listView.setOnScrollListener(new ListScrollListener2(this));

		listView.setOnTouchListener(new ListAreaTouchListener(this));

		// Each row map supplies "title", "title1" and "title2", shown in the three text views in
		// that order.
		String[] templateFields = new String[] { "title", "title1",
				"title2" };

		adapter = new SimpleAdapter(this, items, 2130903430, templateFields,
				new int[] {R.id.drugname, R.id.type, R.id.company, });

		listView.setAdapter(adapter);

	}
}
