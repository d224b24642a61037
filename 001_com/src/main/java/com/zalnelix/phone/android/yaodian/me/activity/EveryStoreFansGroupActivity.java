/*
 * Lists the fans of one group in a store's fan management, sorted by group letter, with a side
 * letter bar for jumping through the list. initView reads the FansGroup and "store_id" extras,
 * titles the page with the group name and fan count, and attaches a FansAdapter that keeps
 * fansList as its own list. loadFansList logs and sends a request built from the group id, the
 * store id and the group type. On a "0" reply it appends the fans to the shared list, sorts them
 * with FansComparator and refreshes the view. The adapter puts a letter header above the first fan
 * of each letter, and the side bar scrolls to that same row.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.me.entity.EveryFansGroupList;
import com.zalnelix.phone.android.yaodian.me.entity.FansGroup;
import com.zalnelix.phone.android.yaodian.me.entity.StoreFans;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的粉丝管理每个分组详细信息
 */
public class EveryStoreFansGroupActivity extends BaseActivity {

    /**
     * Set in onCreate before setUp, since the adapter inflates rows and loads avatars through it.
     */
    private Context context;
    /**
     * Read from the "fans_group" extra in initView; loadFansList needs its group id and type, so
     * initView must run first.
     */
    private FansGroup fansGroup;
    private ListView listView;
    private FansComparator comparator;
    private FansAdapter adapter;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * The same list object is given to FansAdapter, so appending and sorting here change the
     * adapter's data directly.
     */
    private List<StoreFans> fansList = new ArrayList<StoreFans>();
    /**
     * Read from the "store_id" extra and sent as the second request parameter.
     */
    private String storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_every_fans_group);
        context = this;
        // Runs after setContentView, because initView finds the list and the side bar in that
        // layout.
        setUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with resumeTracking in onResume, so tracking covers only the time the page is in
        // front.
        AnalyticsTracker.pauseTracking(context);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }


    private void setUp() {
        initView();
        // The request is sent only after the adapter exists, so the success callback always has an
        // adapter to refresh.
        loadFansList();
    }

    private void initView() {
        showBackButton();
        Intent intent = getIntent();
        fansGroup = (FansGroup) intent.getSerializableExtra("fans_group");
        storeId = intent.getStringExtra("store_id");
        // Example: a group named "VIP" with 5 fans gets the title "VIP(5)".
        showTitle(fansGroup.getGroupName() + "(" + fansGroup.getFansNum() + ")");
        listView = (ListView) findViewById(R.id.every_group_funs_lv);
        adapter = new FansAdapter(fansList);
        listView.setAdapter(adapter);
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        // The side bar shows the letter being touched in this TextView.
        sideBar.setTextView(dialogText);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.positionForLetter(s.charAt(0));
                // A result of -1 means no fan's group starts with that letter; the list is then
                // left where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });
    }

    private void loadFansList() {
        showLoading();
        // Parameters in order: group id, store id, group type.
        String url = ApiUrls.buildSignedUrl(ApiUrls.bossGroupFansListUrl, fansGroup.getGroupId(), storeId, fansGroup.getGroupType());
        LogUtils.e("每个分组的粉丝：" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                hideLoading();
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        EveryFansGroupList entity = JsonResponseParser.parse(json, EveryFansGroupList.class);
                        // The reply's fans are appended, not swapped in, so a second "0" reply
                        // adds to the fans already loaded.
                        fansList.addAll(entity.getFansList());
                        comparator = new FansComparator();
                        // Sorting must finish before the refresh, because the section headers and
                        // the side bar jump both treat the first row of each letter as the start
                        // of its section.
                        Collections.sort(fansList, comparator);
                        adapter.notifyDataSetInvalidated();
                        break;
                    case "1":
                        MessageToast.show("参数错误");
                        break;
                    case "7":
                        // Code "7" shows the empty-data view. Codes other than "0", "1" and "7"
                        // only hide the loading view.
                        showNoData();
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                hideLoading();
                MessageToast.show("请求失败，请稍后重试");
                // A failed request shows a toast and the empty-data view.
                showNoData();
            }
        });
    }

    /**
     * 创建适配器
     */
    private class FansAdapter extends BaseAdapter {

        /**
         * The activity's fansList, held by reference, so the adapter always reads the current
         * contents.
         */
        private List<StoreFans> fans;

        public FansAdapter(List<StoreFans> fans) {
            this.fans = fans;
        }

        // 获得该字母首次出现的索引
        public int positionForLetter(int letter) {
            // Returns the index of the first row whose group starts with the letter, or -1. Every
            // group must be non-empty, or charAt(0) throws.
            for (int i = 0; i < getCount(); i++) {
                char sortLetter = fans.get(i).getGroup().charAt(0);
                if (sortLetter == letter)
                    return i;
            }
            return -1;
        }

        // 获得该索引对应的字母
        public int letterForPosition(int position) {

            // Uses only the group's first character, widened from char to int to match
            // positionForLetter's parameter.
            return fans.get(position).getGroup().charAt(0);
        }

        @Override
        public int getCount() {
            return fans.size();
        }

        @Override
        public StoreFans getItem(int position) {
            return fans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id equals the position, so it follows the current sort order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A view is inflated only when none is available for reuse. The ViewHolder kept in the
            // tag holds the looked-up child views.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_my_concern_doctor_item, null);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
                holder.divider = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int section = letterForPosition(position);
            int newPosition = positionForLetter(section);
            // A row gets a header only when it is the first of its letter. For groups A, A, B,
            // rows 0 and 2 show "A" and "B" and row 1 shows none.
            if (position == newPosition) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(fans.get(position).getGroup());
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                // Cleared explicitly, because a reused view may still show a header from the row
                // it held before.
                holder.catalogView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            if (fans != null && fans.size() > 0) {
                StoreFans item = fans.get(position);
                ImageLoaderUtil.displayImageWithIds(context, holder.avatar, item.getAvatar(),
                        R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                holder.nameView.setText(item.getFansName());
            }
            return convertView;
        }

        class ViewHolder {
            CircleImageView avatar;
            TextView nameView;
            View divider;
            TextView catalogView;
        }
    }

    private class FansComparator implements Comparator<StoreFans> {

        @Override
        public int compare(StoreFans lhs, StoreFans rhs) {
            // "#" groups always sort last. Only rhs "#" gives -1, only lhs "#" gives 1, and two
            // "#" groups give 0.
            if (rhs.getGroup().equals("#")) {
                return lhs.getGroup().equals("#") ? 0 : -1;
            } else if (lhs.getGroup().equals("#")) {
                return 1;
            } else {
                // Any two non-"#" groups fall back to String.compareTo, which orders by char code,
                // so "A" comes before "B".
                return lhs.getGroup().compareTo(rhs.getGroup());
            }
        }

    }
}
