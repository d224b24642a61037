/*
 * Shows the user's favourites in a list that is refetched from the server each time the page
 * resumes. onCreate sets the title from the "name" extra and builds the list view with an adapter
 * over collectionItems. fetchCollection clears and refills that same list in place, then notifies
 * the adapter. Tapping a row opens an album screen when its dataType is "2", and a detail web page
 * otherwise. The adapter keeps a reference to the activity's list, so only changes to that one
 * object show up on screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.InfofavorList;
import com.zalnelix.phone.android.yaodian.me.entity.InfofavorListData;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.DateUtils2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

public class InfoCollectionActivity extends BaseActivity {

    private Context pageContext;
    private PullToRefreshListView listView;

    /**
     * Shared by the adapter and the fetch callback; it is only ever cleared and refilled, never
     * reassigned, because the adapter would otherwise go on showing the old list.
     */
    private List<InfofavorList> collectionItems = new ArrayList<>();
    private InfoCollectionAdapter adapter;

    private String categoryName;//菜单名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_mycollection_second);
        pageContext = this;
        ViewUtils.inject(this);

        //接受上个页面传过来的数据
        categoryName = getIntent().getStringExtra("name");
        getIntent().getStringExtra("favtype");
        getIntent().getIntExtra("leibie", 0);

        // categoryName may be null if the caller sent no "name" extra; it is passed on as is.
        showTitle(categoryName);
        showBackButton();
        // Must run in onCreate, before the first onResume, because the fetch callback calls
        // notifyDataSetChanged on the adapter created here.
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so the list is reloaded
        // each time the page comes back to the front.
        fetchCollection();// 请求网络数据
        AnalyticsTracker.resumeTracking(this);
    }

    /**
     * 请求收藏列表
     */
    private void fetchCollection() {

        // The request is signed with userId, which this class uses but does not declare.
        String url = ApiUrls.buildSignedUrl(ApiUrls.infoFavorListUrl, userId);
        LogUtils.e("MyCollectionSecondActivity----------" + url);

        showLoading();
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String result) {

                // The loading view is hidden before the result is checked, so both the OK and the
                // not-OK paths clear it.
                hideLoading();
                if (JsonResponseParser.isOk(result)) {

                    LogUtils.e(result);
                    InfofavorListData info = JsonResponseParser.parse(result, InfofavorListData.class);
                    List<InfofavorList> listTemp = info.infofavorList;
                    // A null or empty list clears the rows already shown, and the no-data
                    // view is shown.
                    collectionItems.clear();
                    if (listTemp != null && listTemp.size() > 0) {
                        collectionItems.addAll(info.infofavorList);
                    } else {
                        showNoData();
                    }
                    // Called after both branches, so rows removed by clear() also disappear when
                    // the new list is empty.
                    adapter.notifyDataSetChanged();
                } else
                    showNoData();

            }

            @Override
            public void onError(Exception e) {
                LogUtils.e("MyCollectionSecondActivity------Failure----");
                // The retry listener calls fetchCollection again, which shows the loading view
                // again and replaces the list contents on success.
                showNetworkError(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        fetchCollection();
                    }
                });
            }
        });
    }


    private void initView() {
        //初始化listView控件并设置
        listView = (PullToRefreshListView) findViewById(R.id.list_mycollection_second);
        // Pull gestures are turned off, so a reload only happens through onResume or the
        // network-error retry.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new InfoCollectionAdapter(collectionItems);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int i, long l) {

                // l comes from getItemId, which returns the position, so it indexes
                // collectionItems directly; for example, a row with dataType "2" opens the album
                // with its dataId and albumType.
                if (collectionItems.get((int) l).dataType.equals("2")) {
                    //跳转到专辑“Album”关联的ID，及 albumType
                    ActivityLauncher.openAlbum(activity, collectionItems.get((int) l).dataId, collectionItems.get((int) l).albumType);
                } else {
                    //按标题、类型及ID跳转到详情
                    ActivityLauncher.openDataWebPage(activity, collectionItems.get((int) l).dataTitle,
                            Integer.parseInt(collectionItems.get((int) l).dataType),
                            Long.parseLong(collectionItems.get((int) l).dataId), "", "");
                }

            }
        });
    }

    /**
     * Renders one row per favourite, showing its title, its relative favourite time and an album
     * marker.
     */
    class InfoCollectionAdapter extends BaseAdapter {

        private List<InfofavorList> items;

        //构造方法，传入数据集合 List<(InfofavorList)>
        public InfoCollectionAdapter(List<InfofavorList> arrayList) {
            this.items = arrayList;
        }

        //自定义复用容器
        class ViewHolder {
            TextView title;
            TextView time;
            ImageView albumIcon;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Returns the position as the id, and the click listener relies on this to index the
            // list.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Views are inflated only when no recycled view is supplied; the ViewHolder stored in
            // the tag lets recycled rows skip findViewById.
            if (convertView == null) {

                ViewHolder viewHolder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) pageContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = layoutInflater.inflate(R.layout.item_activity_me_mycollection_second, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.albumIcon = (ImageView) convertView.findViewById(R.id.img_isalbum);

                convertView.setTag(viewHolder);
            }
            //复用控件
            ViewHolder tag = (ViewHolder) convertView.getTag();

            //列表里的具体数据
            if (items != null && items.size() > 0) {
                LogUtils.e("MyCollectionSecondActivity------dataTitle----" + items.get(position).dataTitle);
                //设置标题
                tag.title.setText(items.get(position).dataTitle);
                //设置收藏时间
                tag.time.setText(DateUtils2.formatRelative(Long.parseLong(items.get(position).favTime)));
                //是否是专辑
                if (items.get(position).dataType.equals("2"))
                    tag.albumIcon.setVisibility(View.VISIBLE);
                else tag.albumIcon.setVisibility(View.GONE);


            }
            return convertView;
        }
    }
}
