package com.zalnelix.phone.android.user.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.user.adapter.BrowseListAdapter;
import com.zalnelix.phone.android.user.view.PinnedHeaderListView;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

/**
 * Browse list for one category picked by the "type" extra, shown with a pinned header view.
 */
public class MyBrowseDetailActivity extends BaseActivity
{
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    public PinnedHeaderListView listView;
    BrowseListAdapter browseAdapter;
    public SimpleAdapter simpleAdapter;
    ArrayList dataList = new ArrayList();
    int count = 0;
    YaodianManager yaodianManager;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.yaodianManager = YaodianManager.getInstance(this);
        setContentView(2130903183);
        // type must be set before bindViews, which compares it with the four category names to
        // pick the title. Any other value leaves the title unchanged.
        this.type = getIntent().getStringExtra("type");
        bindViews();
        showMainLayout();
        // initAdapter uses listView, so it must run after bindViews.
        initAdapter();
        // Loading starts only after the adapter is attached to the list.
        new BrowseLoadTask(this).execute(new String[0]);
    }

    public void initAdapter()
    {
        this.simpleAdapter = new SimpleAdapter(this, this.dataList, 2130903247, null, null);
        this.browseAdapter = new BrowseListAdapter(getLayoutInflater(), this.simpleAdapter, this);
        this.listView.setAdapter(this.browseAdapter);
        this.listView.setCacheColorHint(0);
        this.listView.setPinnedHeaderView(getLayoutInflater().inflate(2130903177, this.listView, false));
    }

    private void bindViews()
    {
        this.loadingLayout = ((LinearLayout)findViewById(2131230942));
        this.contentLayout = ((LinearLayout)findViewById(2131231400));
        // Starts with the loading layout visible and the content layout gone.
        this.loadingLayout.setVisibility(0);
        this.contentLayout.setVisibility(8);
        this.listView = ((PinnedHeaderListView)findViewById(2131231444));
        this.listView.setCacheColorHint(0);
        this.listView.setDivider(null);
        initBackButton();
        if (this.type.equals("drug")) {
            setTitle2("药品浏览");
        }
        if (this.type.equals("doctor")) {
            setTitle2("医生浏览");
        }
        if (this.type.equals("hospital")) {
            setTitle2("医院浏览");
        }
        if (this.type.equals("pharmacy")) {
            setTitle2("药店浏览");
        }
        this.listView.setOnScrollListener(new BrowseScrollListener(this));
    }
}
