/*
 * Shows the items of one kind that the signed-in user has looked at, in a list with a header
 * pinned at its top. onCreate reads the "type" extra, binds the views, titles the screen from the
 * type and builds the adapters over the shared dataList, then starts a BrowseLoadTask. The task
 * fetches the whole list off the main thread. On return it swaps the loading layout for the
 * content layout and refills dataList in place. bindViews has to run before initAdapter, because
 * the adapter is set on the list view that bindViews looks up.
 */
package com.zalnelix.phone.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.user.adapter.BrowseListAdapter;
import com.zalnelix.phone.android.user.view.PinnedHeaderListView;
import com.zalnelix.phone.android.yaodian.YaodianManager;

import java.util.ArrayList;

public class MyBrowseDetailActivity extends BaseActivity
{
    LinearLayout loadingLayout;
    LinearLayout contentLayout;
    public PinnedHeaderListView listView;
    BrowseListAdapter browseAdapter;
    public SimpleAdapter simpleAdapter;
    /**
     * Shared by the SimpleAdapter and the load task: the task clears and refills this same list,
     * so the adapter sees the new rows after notifyDataSetChanged without being rebuilt.
     */
    ArrayList dataList = new ArrayList();
    /**
     * Number of rows from the last successful load.
     */
    int count = 0;
    YaodianManager yaodianManager;
    /**
     * The "type" extra, used both to pick the title and as the query's type; when the extra is
     * absent it is null, no title branch matches and the server is asked with a null type.
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.yaodianManager = YaodianManager.getInstance(this);
        setContentView(2130903183);
        this.type = getIntent().getStringExtra("type");
        bindViews();
        // Views and adapter must exist before the task starts, since onPostExecute touches
        // loadingLayout, contentLayout and simpleAdapter.
        showMainLayout();
        initAdapter();
        new BrowseLoadTask(this).execute(new String[0]);
    }

    public void initAdapter()
    {
        // The null from and to arrays mean this SimpleAdapter binds no fields itself; it holds
        // dataList and is handed to BrowseListAdapter, which the list actually uses.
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
        // Loading shows first; the load task flips both layouts when it returns, on failure as
        // well as on success.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.listView = ((PinnedHeaderListView)findViewById(2131231444));
        this.listView.setCacheColorHint(0);
        this.listView.setDivider(null);
        initBackButton();
        // Each check puts the constant first, so a null type matches none of them instead of
        // throwing.
        if ("drug".equals(this.type)) {
            setTitle2("药品浏览");
        }
        if ("doctor".equals(this.type)) {
            setTitle2("医生浏览");
        }
        if ("hospital".equals(this.type)) {
            setTitle2("医院浏览");
        }
        if ("pharmacy".equals(this.type)) {
            setTitle2("药店浏览");
        }
        this.listView.setOnScrollListener(new BrowseScrollListener(this));
    }

    /**
     * The items of the kind the user looked at (mod=user_browse: the server's record of the
     * "look_KIND" events the detail screens report), latest first.
     */
    static class BrowseLoadTask extends android.os.AsyncTask<String, Void, ArrayList> {
        private final MyBrowseDetailActivity activity;

        BrowseLoadTask(MyBrowseDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        protected ArrayList doInBackground(String... params) {
            // The uid is the stored login id, or an empty string when none has been saved.
            return activity.yaodianManager.getList("user_browse", "uid",
                    com.zalnelix.phone.android.pubblico.util.PrefUtils.getString(activity, "pref_user_login_userid", ""), "type",
                    activity.type);
        }

        @Override
        protected void onPostExecute(ArrayList items) {
            activity.loadingLayout.setVisibility(android.view.View.GONE);
            activity.contentLayout.setVisibility(android.view.View.VISIBLE);
            // Null means the request failed; whatever rows were shown before stay in place.
            if (items == null) {
                activity.showShortToast("网络错误，请重试");
                return;
            }
            // Replaces rather than appends, because the whole history comes back in one request.
            activity.dataList.clear();
            activity.dataList.addAll(items);
            activity.count = items.size();
            activity.simpleAdapter.notifyDataSetChanged();
            // An empty but successful reply still clears the list, then tells the user there is
            // nothing yet.
            if (items.isEmpty()) {
                activity.showShortToast("暂无浏览记录");
            }
        }
    }

    /** The pinned header follows the first visible row. */
    static class BrowseScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final MyBrowseDetailActivity activity;

        BrowseScrollListener(MyBrowseDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            // the list reports a scroll as soon as it is listened to, before its adapter is set
            if (view.getAdapter() != null)
                activity.listView.configureHeaderView(first);
        }
    }
}
