/*
 * Lists the signed-in user's favourite articles ten at a time, growing as the user scrolls to the
 * list's end. onCreate warns when there is no network, reads the user id, wires the views and
 * starts the first FavLoadTask. Each task asks for the page that begins at favList's current size
 * and appends it. The enabled flag stops the scroll listener from starting a second load while one
 * is pending: a task clears it when it is built, and it is set again only after a full page
 * arrives or a load fails. A tapped row opens the article's detail screen by class name, passing
 * the article's id.
 */
package com.zalnelix.phone.android.user.activity;

import com.zalnelix.phone.android.yaodian.R;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalnelix.phone.android.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.pubblico.adapter.BaseListAdapter2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.pubblico.util.PrefUtils;
import com.zalnelix.phone.android.pubblico.views.FooterView;
import android.widget.Toast;
import com.zalnelix.phone.android.pubblico.views.UpdateBar;
import com.zalnelix.phone.android.yaodian.YaodianManager;


import java.util.ArrayList;
import java.util.HashMap;

public class MyFavZixun extends BaseActivity
{
    BaseListAdapter2 adapter = null;
    FooterView footerView;
    ListView listView = null;
    /**
     * Both the adapter's backing list and the paging offset: its size is the start index of the
     * next request.
     */
    ArrayList favList = new ArrayList();
    LinearLayout emptyLayout = null;
    /**
     * True while another page may be requested; FavScrollListener checks it and FavLoadTask's
     * constructor clears it.
     */
    boolean enabled = true;
    private YaodianManager yaodianManager = null;
    UpdateBar updateBar = null;
    String userId = null;
    /**
     * Recycled in onDestroy when set.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2;
    private HashMap cache;
    YaodianManager yaodianManager2;
    LinearLayout touchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legacy_list_screen);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
        // Empty string when no login id is saved; it is sent as the uid unchanged.
        this.userId = PrefUtils.getString(this, "pref_user_login_userid", "");
        this.yaodianManager2 = YaodianManager.getInstance(this);
        getIntent();
        initViews();
        // First page; later pages are started from FavScrollListener.
        new FavLoadTask(this).execute(new Void[0]);
    }

    private void initViews()
    {
    	this.footerView = FooterView.getInstance();
        showMainLayout();
        this.updateBar = ((UpdateBar)findViewById(2131231478));
        this.listView = ((ListView)findViewById(2131232206));
        this.emptyLayout = ((LinearLayout)findViewById(2131230942));
        this.touchLayout =  ((LinearLayout)findViewById(2131231400));
        touchLayout.setOnTouchListener(new FavTouchListener(this));
        this.listView.setCacheColorHint(0);
        setTitle(getTitle());
        this.yaodianManager = YaodianManager.getInstance(this);
        onAttachContext(this);
        initBackButton();
        // The footer is added before setAdapter, as ListView needs on older platform versions for
        // footers to show.
        this.listView.addFooterView(this.footerView.createView(this), null, true);
        this.listView.setOnItemClickListener(new FavItemClickListener(this));
        this.listView.setOnScrollListener(new FavScrollListener(this));
        this.listView.setOnTouchListener(new FavListTouchListener(this));
        // The adapter wraps favList itself, so appending to favList and notifying is enough to
        // show a new page.
        this.adapter = new FavAdapter(this, this, this.favList);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The checks keep recycle from running on a bitmap that was never set or is already
        // recycled.
        if ((this.bitmap1 != null) && (!this.bitmap1.isRecycled())) {
            this.bitmap1.recycle();
        }
        if ((this.bitmap2 != null) && (!this.bitmap2.isRecycled())) {
            this.bitmap2.recycle();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    /** The next ten articles the user keeps (the user centre's "info" favourites), from the count shown. */
    static class FavLoadTask extends android.os.AsyncTask<Void, Void, ArrayList> {
        private final MyFavZixun activity;

        FavLoadTask(MyFavZixun activity) {
            this.activity = activity;
            // Cleared as soon as the task is created rather than when it runs, because the scroll
            // listener keeps firing at the list's end and would otherwise queue a second load for
            // the same start.
            activity.enabled = false;
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            // The start index is favList's size when the request runs: 0 for the first page, 10
            // after one full page, 20 after two.
            return activity.yaodianManager2.getList("get_user_collect_list", "uid", activity.userId, "type", "info", "start",
                    String.valueOf(activity.favList.size()));
        }

        @Override
        protected void onPostExecute(ArrayList page) {
            activity.emptyLayout.setVisibility(android.view.View.GONE);
            // On failure the footer hides and enabled is restored, so scrolling to the end again
            // retries the same start index.
            if (page == null) {
                activity.footerView.hide();
                activity.showShortToast("网络错误，请重试");
                activity.enabled = true;
                return;
            }
            activity.favList.addAll(page);
            activity.adapter.notifyDataSetChanged();
            activity.listView.setVisibility(android.view.View.VISIBLE);
            // A page shorter than ten means the server has no more: a 10-row page keeps paging, a
            // 7-row page ends it.
            activity.enabled = page.size() >= 10;
            if (activity.enabled) {
                activity.footerView.showMore();
            } else if (activity.favList.isEmpty()) {
                activity.footerView.setTxetState(FooterView.STATE_END);
                activity.showShortToast("暂无资讯收藏");
            } else {
                activity.footerView.showEnd();
            }
        }
    }

    /** An article's row: its title. */
    static class FavAdapter extends BaseListAdapter2 {
        FavAdapter(MyFavZixun activity, android.content.Context context, java.util.List items) {
            super(activity, context, items);
        }

        @Override
        protected android.view.View makeView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            // Reuses the recycled row when the list offers one and inflates a platform single-line
            // row only when it does not.
            android.view.View row = convertView != null ? convertView
                    : android.view.LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            HashMap fav = (HashMap) items.get(position);
            ((android.widget.TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(fav.get("infoTitle")));
            return row;
        }
    }

    /** An article opens its page. */
    static class FavItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final MyFavZixun activity;

        FavItemClickListener(MyFavZixun activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
            // Positions at or past favList's size belong to the footer row, so they open nothing.
            if (position >= activity.favList.size()) {
                return;
            }
            HashMap fav = (HashMap) activity.favList.get(position);
            // The target screen is named by class string and receives the article's id as a string
            // extra.
            activity.startActivity(new android.content.Intent().setClassName(activity, "com.zalnelix.phone.android.info.activity.InfoDetail")
                    .putExtra("id", String.valueOf(fav.get("id"))));
        }
    }

    /** The list's end asks for the next page while there are more. */
    static class FavScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final MyFavZixun activity;

        FavScrollListener(MyFavZixun activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            // total > 0 skips the empty list's first callback, and first + visible >= total means
            // the last row, the footer, is on screen: with first 8, visible 5 and total 13, a load
            // starts.
            if (activity.enabled && total > 0 && first + visible >= total) {
                activity.footerView.showLoading();
                new FavLoadTask(activity).execute();
            }
        }
    }

    /** Touches pass on to the list (the older screens' pull bar takes none here). */
    static class FavTouchListener implements android.view.View.OnTouchListener {
        FavTouchListener(MyFavZixun activity) {
        }

        @Override
        public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
            // Returning false lets the view under the touch handle it as usual.
            return false;
        }
    }

    /**
     * The same pass-through behaviour, installed on the list itself.
     */
    static class FavListTouchListener extends FavTouchListener {
        FavListTouchListener(MyFavZixun activity) {
            super(activity);
        }
    }
}
