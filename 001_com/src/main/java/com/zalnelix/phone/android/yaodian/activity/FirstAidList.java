/*
 * Shows a paged list of first-aid entries picked by a search keyword or by a kind, as passed in
 * the starting Intent. onCreate binds a SimpleAdapter to the shared dataList, adds a footer row
 * and starts the first FirstAidLoadTask. Each load asks for rows starting at the current list size
 * and appends what comes back, so pages follow one another. Reaching the end of the list through
 * FirstAidScrollListener starts the next load, and tapping a row opens FirstAidDetail with that
 * row's id and name.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;
import android.widget.AdapterView;
import java.util.HashMap;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.common.ActivityCallback;
import com.zalnelix.phone.android.pubblico.util.StringUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class FirstAidList extends BaseActivity implements ActivityCallback{
	SimpleAdapter adapter = null;
	/**
	 * Backing list of the adapter, holding HashMap rows. Its size is both the offset of the next
	 * page and the bound the item click checks against.
	 */
	ArrayList dataList = null;
	/**
	 * Cleared after the first load returns, whatever its result.
	 */
	boolean firstLoad = true;
	YaodianManager dataManager = null;
	//接收到的参数 区分用途 关键词 名称 和标题
	String keyword = null;
	String title = null;
	String searchType = null;

    ListView listView = null;
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    String groupName = "";
    UpdateBar updateBar = null;
    FooterView footerProvider;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
        this.getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //初始化footer
        footerProvider = FooterView.getInstance();
		//数据管理对象
		Intent i = getIntent();
		// The "type" extra is sent to the server and is also the title when no keyword is given.
		keyword = i.getStringExtra("keyword");
		searchType = i.getStringExtra("type");
		groupName = i.getStringExtra("groupname");
		dataManager = YaodianManager.getInstance(this);
        loadingLayout = (LinearLayout) findViewById(R.id.data_loading);
        contentLayout = (LinearLayout) findViewById(R.id.data_list);
        contentLayout.setOnTouchListener(new FirstAidTouchListener(this));
		dataList = new ArrayList();

        updateBar = (UpdateBar) findViewById(R.id.zalnelixUpdateBar);
		this.initBackButton();
        this.onAttachContext(this);


		// A non-blank keyword wins, so "烫伤" gives the title "搜索：烫伤"; otherwise the title is the
		// type text.
		if(StringUtils.isNotBlank(keyword,true))
		this.setTitle2("搜索："+keyword);
		else 
			this.setTitle2(searchType);
		
		//把控制权交给主布局
		this.showMainLayout();
		
		//讲数据与列表项的布局针对应
		String[] fromColumns = {"name","main_elements","strip_usagejs"};					
		// Matched by index with fromColumns, so "name" fills R.id.name, and so on; both arrays
		// must keep the same order.
		int[] toLayoutIDs    = {R.id.name,R.id.main_elements,R.id.strip_usagejs};
		adapter = new SimpleAdapter( 
				this, 
				dataList, 
				R.layout.first_aid_list_item, 
				fromColumns, 
				toLayoutIDs );		

		
		listView = (ListView) findViewById(R.id.listView);
        listView.setCacheColorHint(0);
        setTitle(getTitle());
		// The footer sits after the data rows, at position dataList.size(), which is why the click
		// listener checks the position.
		listView.addFooterView(footerProvider.createView(this), null, true);

		// 给listView设置适配器
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FirstAidItemClickListener(this));
		listView.setOnScrollListener(new FirstAidScrollListener(this));
		listView.setOnTouchListener(new FirstAidListTouchListener(this));
		
		// First page: dataList is empty here, so the request starts at 0.
		new FirstAidLoadTask(this).execute();
	}

	/** Loads the next page of first aid entries of the kind ("type") or for the keyword. */
	static class FirstAidLoadTask extends LoadTask.Rows {
		private final FirstAidList activity;

		FirstAidLoadTask(FirstAidList activity) {
			super(activity, "first_aid_list");
			this.activity = activity;
		}

		@Override
		protected Object[] query(Object[] args) {
			// Flat key/value pairs. "start" is the number of rows already shown; after two pages
			// of 20 rows the next request asks from 20.
			return new Object[] { "type", activity.searchType, "key", activity.keyword, "start", activity.dataList.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.loadingLayout.setVisibility(View.GONE);
			activity.firstLoad = false;
			// A null result adds nothing and puts the footer in its "more" state.
			if (result == null) {
				activity.footerProvider.showMore();
				return;
			}
			activity.dataList.addAll(result);
			activity.adapter.notifyDataSetChanged();
			// An empty page means nothing is left, so the footer shows its end state.
			if (result.isEmpty()) {
				activity.footerProvider.showEnd();
			}
		}
	}

	static class FirstAidTouchListener extends KeyboardHider {
		FirstAidTouchListener(FirstAidList activity) {
			super(activity);
		}
	}

	static class FirstAidListTouchListener extends KeyboardHider {
		FirstAidListTouchListener(FirstAidList activity) {
			super(activity);
		}
	}

	/** An entry opens its detail. */
	static class FirstAidItemClickListener implements AdapterView.OnItemClickListener {
		private final FirstAidList activity;

		FirstAidItemClickListener(FirstAidList activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions at or past the data size belong to the footer and are ignored.
			if (position < activity.dataList.size()) {
				HashMap item = (HashMap) activity.dataList.get(position);
				Intent intent = new Intent(activity, FirstAidDetail.class);
				intent.putExtra("id", (String) item.get("id"));
				intent.putExtra("name", (String) item.get("name"));
				intent.putExtra("from", "list");
				activity.startActivity(intent);
			}
		}
	}

	static class FirstAidScrollListener extends PageEndListener {
		private final FirstAidList activity;

		FirstAidScrollListener(FirstAidList activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// The footer shows loading before the request starts; loaded() later switches it to
			// more or end.
			activity.footerProvider.showLoading();
			new FirstAidLoadTask(activity).execute();
		}
	}
}
