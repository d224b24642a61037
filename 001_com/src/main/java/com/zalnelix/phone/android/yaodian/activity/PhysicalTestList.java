/*
 * Lists the entries of one category or one search page by page, and opens PhysicalTestDetail for a
 * tapped entry. The data extra from PhysicalTest decides the title, the keys, the row layout and
 * the query. PhysicalTestListLoadTask appends each page to listItems, using the current row count
 * as the start offset. The scroll listener asks for the next page when the end of the list is
 * reached, but not while isLoading is set. An empty page marks the end in the footer.
 */
package com.zalnelix.phone.android.yaodian.activity;

import android.view.View;
import android.widget.AdapterView;
import com.zalnelix.phone.android.yaodian.helper.KeyboardHider;
import com.zalnelix.phone.android.yaodian.helper.LoadTask;
import com.zalnelix.phone.android.yaodian.helper.PageEndListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一级目录列表页面
 */
public class PhysicalTestList extends BaseActivity {

    SimpleAdapter listAdapter = null;

    ListView listView = null;

    /**
     * Its size is the start offset of the next page, so rows are only ever appended.
     */
    ArrayList listItems = new ArrayList();// 界面显示的list

    LinearLayout loadingLayout = null;

    FooterView footerView;

    /**
     * Set in onPreExecute and cleared in loaded, so it is true while a page request is running.
     */
    boolean isLoading = false;

    HashMap itemData;// 从入参HashMap中取出类别和名称关键字

    /**
     * Built with "" +, so a missing key becomes the text "null". keyTwo stays null for notes and
     * searches.
     */
    String keyOne, keyTwo;

    YaodianManager dataManager = null;

    UpdateBar updateBar = null;

    LinearLayout touchContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yaodian_drug_list);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_exception_message,
                    Toast.LENGTH_SHORT).show();
        }
        Intent intent = getIntent();
        footerView = FooterView.getInstance();
        itemData = (HashMap) intent.getSerializableExtra("data");
        // 从入参itemData中提取关键字
        if (itemData != null && itemData.get("type") != null
                && ((String) itemData.get("type")).equals("search")) {
            setTitle2("搜索 ："
                    + (String) itemData.get("name"));// 设置标题
        } else if (itemData.get("type") != null
                && ((String) itemData.get("type")).equals("hea")) {
            setTitle2("类别 ："
                    + (String) itemData.get("key_one"));// 设置标题
            keyOne = "" + (String) itemData.get("key_one");
        } else {
            setTitle2("类别 ："
                    + (String) itemData.get("key_two"));// 设置标题
            keyOne = "" + (String) itemData.get("key_one");
            keyTwo = "" + (String) itemData.get("key_two");
        }
        // Builds the adapter before the first load starts, because loaded notifies listAdapter.
        initLogTag();
        new PhysicalTestListLoadTask(this).execute();
    }

    private void initLogTag() {
        onAttachContext(this);
        initBackButton();

        setTitle2(getTitle().toString());
        updateBar = (UpdateBar) findViewById(R.id.updatebar);
        listView = (ListView) findViewById(R.id.drug_list);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        // 触摸事件监听
        touchContainer = (LinearLayout) findViewById(R.id.layout_physical_test_tap);
        touchContainer.setOnTouchListener(new PhysicalTestListTapTouchListener(this));
        listView.setCacheColorHint(0);
        this.setTitle(getTitle());
        dataManager = YaodianManager.getInstance(this);
        // Added before setAdapter. Its position lies past the last row of listItems, which the
        // click listener checks.
        listView.addFooterView(footerView.createView(this), null, true);
        listView.setOnItemClickListener(new PhysicalTestListItemClickListener(this));
        listView.setOnScrollListener(new PhysicalTestListScrollListener(this));
        listView.setOnTouchListener(new PhysicalTestListTouchListener(this));
        // Notes rows, whether from a notes category or a search on the notes tab, show only title2
        // in the short layout. Every other case shows title, title1 and title2.
        if (itemData.get("type") != null
                && ((String) itemData.get("type")).equals("hea")
                || (itemData.get("type") != null
                        && ((String) itemData.get("type")).equals("search") && ((String) itemData
                        .get("currentTab")).equals("hea"))) {
            String[] keys = new String[] { "title2" };
            int[] titleIds = new int[] { R.id.list_physical_title };
            listAdapter = new SimpleAdapter(PhysicalTestList.this, listItems,
                    R.layout.yaodian_physical_list_item_no_des, keys, titleIds);
        } else {
            String[] keys = new String[] { "title", "title1",
                    "title2" };
            int[] titleIds = new int[] { R.id.list_physical_title,
                    R.id.list_physical_content_one,
                    R.id.list_physical_content_two };
            listAdapter = new SimpleAdapter(PhysicalTestList.this, listItems,
                    R.layout.yaodian_physical_list_item, keys,
                    titleIds);
        }
        listView.setAdapter(listAdapter);
    }

	/** Loads the next page of entries (physical_list) of the category or the search. */
	static class PhysicalTestListLoadTask extends LoadTask.Rows {
		private final PhysicalTestList activity;

		PhysicalTestListLoadTask(PhysicalTestList activity) {
			super(activity, "physical_list");
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			activity.isLoading = true;
		}

		@Override
		protected Object[] query(Object[] args) {
			// A search queries by the tab's data type and the typed word; a category queries by
			// type and both keys, with keyTwo sent as "" when it is null. start is the row count
			// so far, so with 20 rows shown the next request starts at 20.
			String type = (String) activity.itemData.get("type");
			if ("search".equals(type)) {
				return new Object[] { "type", activity.itemData.get("currentTab"), "key", activity.itemData.get("name"), "start",
						activity.listItems.size() };
			}
			return new Object[] { "type", type, "key_one", activity.keyOne, "key_two", activity.keyTwo == null ? "" : activity.keyTwo,
					"start", activity.listItems.size() };
		}

		@Override
		protected void loaded(ArrayList result) {
			activity.isLoading = false;
			activity.loadingLayout.setVisibility(View.GONE);
			// On failure no rows change and the footer is switched back with showMore.
			if (result == null) {
				activity.footerView.showMore();
				Toast.makeText(activity, R.string.network_exception_message, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.listItems.addAll(result);
			activity.listAdapter.notifyDataSetChanged();
			// Only an empty page switches the footer to its end state; a page with any rows leaves
			// it as it was.
			if (result.isEmpty()) {
				activity.footerView.showEnd();
			}
		}
	}

	static class PhysicalTestListTapTouchListener extends KeyboardHider {
		PhysicalTestListTapTouchListener(PhysicalTestList activity) {
			super(activity);
		}
	}

	static class PhysicalTestListTouchListener extends KeyboardHider {
		PhysicalTestListTouchListener(PhysicalTestList activity) {
			super(activity);
		}
	}

	/** An entry opens its detail. */
	static class PhysicalTestListItemClickListener implements AdapterView.OnItemClickListener {
		private final PhysicalTestList activity;

		PhysicalTestListItemClickListener(PhysicalTestList activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps on the footer have a position at or past listItems.size() and are ignored.
			if (position >= activity.listItems.size()) {
				return;
			}
			HashMap item = (HashMap) activity.listItems.get(position);
			String type = (String) activity.itemData.get("type");
			Intent intent = new Intent(activity, PhysicalTestDetail.class);
			intent.putExtra("id", (String) item.get("id"));
			// For a search the detail gets the tab's type, so it shows the labels that match the
			// entry.
			intent.putExtra("type", "search".equals(type) ? (String) activity.itemData.get("currentTab") : type);
			// Any value other than favor makes the detail fetch the entry by id.
			intent.putExtra("from", "list");
			activity.startActivity(intent);
		}
	}

	/** At the end of the list the next page is asked for. */
	static class PhysicalTestListScrollListener extends PageEndListener {
		private final PhysicalTestList activity;

		PhysicalTestListScrollListener(PhysicalTestList activity) {
			this.activity = activity;
		}

		@Override
		protected void loadNextPage() {
			// Skips while a page is loading, and also while the list is empty, since onCreate
			// starts the first page itself.
			if (!activity.isLoading && !activity.listItems.isEmpty()) {
				activity.footerView.showLoading();
				new PhysicalTestListLoadTask(activity).execute();
			}
		}
	}
}
