package com.zalnelix.phone.android.yaodian.activity;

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

    ArrayList listItems = new ArrayList();// 界面显示的list

    LinearLayout loadingLayout = null;

    FooterView footerView;

    boolean isLoading = false;

    HashMap itemData;// 从入参HashMap中取出类别和名称关键字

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
            // "" + null gives the text "null", so a missing key_one becomes "null" rather than
            // null.
            keyOne = "" + (String) itemData.get("key_one");
        } else {
            setTitle2("类别 ："
                    + (String) itemData.get("key_two"));// 设置标题
            keyOne = "" + (String) itemData.get("key_one");
            keyTwo = "" + (String) itemData.get("key_two");
        }
        initLogTag();
        // Started after initLogTag so the list view, adapter and loading layout exist when the
        // task runs.
        new PhysicalTestListLoadTask(this).execute();
    }

    private void initLogTag() {
        onAttachContext(this);
        initBackButton();

        setupHeader();
        updateBar = (UpdateBar) findViewById(R.id.updatebar);
        listView = (ListView) findViewById(R.id.drug_list);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        // 触摸事件监听
        touchContainer = (LinearLayout) findViewById(R.id.layout_physical_test_tap);
        touchContainer.setOnTouchListener(new PhysicalTestListTapTouchListener(this));
        listView.setCacheColorHint(0);
        this.setTitle(getTitle());
        dataManager = YaodianManager.getInstance(this);
        // The footer is added before setAdapter, as older ListView versions require.
        listView.addFooterView(footerView.createView(this), null, true);
        listView.setOnItemClickListener(new PhysicalTestListItemClickListener(this));
        listView.setOnScrollListener(new PhysicalTestListScrollListener(this));
        listView.setOnTouchListener(new PhysicalTestListTouchListener(this));
        // && binds tighter than ||, so this reads: type "hea", or type "search" with currentTab
        // "hea". Search data must carry "currentTab".
        if (itemData.get("type") != null
                && ((String) itemData.get("type")).equals("hea")
                || (itemData.get("type") != null
                        && ((String) itemData.get("type")).equals("search") && ((String) itemData
                        .get("currentTab")).equals("hea"))) {
            // The "hea" lists show only title2, in the layout without a description.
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
}
