/*
 * Lists a store's fans that are waiting for maintenance, grouped under index headers, with a
 * letter sidebar for jumping. loadFans fetches the fans for the store id from the intent, appends
 * them to fansList, sorts them by group with "#" last, and invalidates the adapter.
 * FansListAdapter shows a header on the first row of each group, found by scanning for the first
 * row whose group starts with the same character. The sidebar uses the same scan to pick the row
 * to jump to.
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
import com.zalnelix.phone.android.yaodian.me.entity.StoreFans;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 待维护粉丝列表
 */
public class DefendFansListActivity extends BaseActivity {

    private Context context;
    private SideBar sideBar;
    private TextView dialogTextView;
    private ListView listView;
    private FansListAdapter adapter;
    private String storeId;
    /**
     * Passed in as the "fans_num" extra; when present it appears in the title, otherwise a plain
     * title is used.
     */
    private String fansNum;
    private GroupOrderComparator groupComparator;
    private List<StoreFans> fansList = new ArrayList<StoreFans>();

    private void initView() {
        showBackButton();
        Intent intent = getIntent();
        storeId = intent.getStringExtra("store_id");
        fansNum = intent.getStringExtra("fans_num");
        if (fansNum != null) {
            showTitle("待维护粉丝(" + fansNum + ")");
        } else {
            showTitle("待维护粉丝");
        }
        listView = findViewById(R.id.every_group_funs_lv);
        adapter = new FansListAdapter(fansList);
        listView.setAdapter(adapter);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogTextView = (TextView) findViewById(R.id.dialog);
        // The sidebar shows the touched letter in this TextView while the finger moves.
        sideBar.setTextView(dialogTextView);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.positionForLetter(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    // 设置并加载
    private void setupAndLoad() {
        initView();
        loadFans();
    }

    /**
     * 按照字母排序
     */
    private class GroupOrderComparator implements Comparator<StoreFans> {
        @Override
        public int compare(StoreFans o1, StoreFans o2) {
            if (o1.getGroup().equals(o2.getGroup()))
                return 0;
            if (o2.getGroup().equals("#"))
                return -1;
            else if (o1.getGroup().equals("#"))
                return 1;
            else
                return o1.getGroup().compareTo(o2.getGroup());
        }
    }

    // 加载待维护粉丝
    private void loadFans() {

        showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.defendFansListUrl, storeId);
        LogUtils.e("待维护粉丝列表：" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                String code = JsonResponseParser.getCode(response);
                switch (code) {
                    case "1":
                        MessageToast.show("参数错误");
                        break;
                    case "7":
                        showNoData();
                        break;
                    case "0":
                        EveryFansGroupList list = JsonResponseParser.parse(response, EveryFansGroupList.class);
                        // New fans are appended to whatever fansList already holds, then the whole
                        // list is sorted; Collections.sort is stable, so fans within one group
                        // keep the server's order.
                        fansList.addAll(list.getFansList());
                        groupComparator = new GroupOrderComparator();
                        Collections.sort(fansList, groupComparator);
                        // Invalidation makes the ListView rebuild every row, since both the order
                        // and the headers may have shifted.
                        adapter.notifyDataSetInvalidated();
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onError(Exception e) {
                // A failed request shows a toast and the empty state, leaving fansList unchanged.
                hideLoading();
                MessageToast.show("请求失败，请稍后重试");
                showNoData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_every_fans_group);
        context = this;
        setupAndLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(context);
    }

    /**
     * Adapts the activity's fansList, which it holds by reference, so sorting that list and
     * notifying the adapter is enough to refresh.
     */
    private class FansListAdapter extends BaseAdapter {
        class FansViewHolder {
            CircleImageView avatarView; // 头像
            TextView nameView; // 姓名
            TextView groupView; // 分组
            View dividerView; // 分隔线
        }

        private List<StoreFans> fansList;

        public FansListAdapter(List<StoreFans> list) {
            this.fansList = list;
        }

        /**
         * 获取该字母首次出现的位置
         */
        public int positionForLetter(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = fansList.get(i).getGroup();
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        public int letterForPosition(int position) {
            // Returns the group's first char widened to int, which matches the parameter type of
            // positionForLetter.
            return fansList.get(position).getGroup().charAt(0);
        }

        @Override
        public int getCount() {
            return fansList.size();
        }

        @Override
        public StoreFans getItem(int position) {
            return fansList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                FansViewHolder view = new FansViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, so the list supplies the layout params when it attaches
                // the row.
                convertView = layoutInflater.inflate(R.layout.list_my_concern_doctor_item, null);
                view.avatarView = (CircleImageView) convertView.findViewById(R.id.img_icon);
                view.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                view.groupView = (TextView) convertView.findViewById(R.id.catalog);
                view.dividerView = convertView.findViewById(R.id.line);
                convertView.setTag(view);
            }
            final FansViewHolder viewHolder = (FansViewHolder) convertView.getTag();
            // 根据position获取分类的首字母的Char ascii值
            int section = letterForPosition(position);

            // 如果当前位置等于该分类首字母的Char的位置，则认为该列表项需要显示title
            if (position == positionForLetter(section)) {
                viewHolder.groupView.setVisibility(View.VISIBLE);
                viewHolder.groupView.setText(fansList.get(position).getGroup());
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.groupView.setVisibility(View.GONE);
                viewHolder.dividerView.setVisibility(View.GONE);
            }


            if (fansList != null && fansList.size() > 0) {
                String avatar = this.fansList.get(position).getAvatar();
                String nameStr = this.fansList.get(position).getFansName();
                ImageLoaderUtil.displayImageWithIds(context, viewHolder.avatarView, avatar, R.drawable.icon_userphoto_loading,
                        R.drawable.icon_userphoto_loading);
                viewHolder.nameView.setText(nameStr);
            }
            return convertView;
        }
    }
}
