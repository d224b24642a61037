/*
 * Lists the fans in one fan group, sorted by group letter, with a side letter bar for jumping
 * through the list. initView reads the FansGroup extra, titles the page with the group name and
 * fan count, and attaches a FansAdapter that keeps fansList as its own list. loadFansList then
 * requests the group's fans using the inherited userId plus the group id and type. On a "0" reply
 * it appends the fans to that shared list, sorts it with FansComparator and refreshes the list
 * view. The adapter puts a letter header above the first fan of each letter, and the side bar
 * scrolls to that same row.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.me.entity.EveryFansGroupList;
import com.zalnelix.phone.android.yaodian.me.entity.FansGroup;
import com.zalnelix.phone.android.yaodian.me.entity.StoreFans;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EveryFansGroupActivity extends BaseActivity {

    /**
     * Set in onCreate before setUp, since the adapter inflates rows and loads avatars through it.
     */
    private Context context;
    /**
     * Passed in under the "fans_group" extra. initView reads it before loadFansList, which needs
     * its group id and type.
     */
    private FansGroup fansGroup;
    private ListView listView;
    private FansComparator comparator;
    private FansAdapter adapter;
    private SideBar sideBar;
    private TextView dialogText;
    /**
     * The same list object is handed to FansAdapter, so adding and sorting here change what the
     * adapter shows without giving it a new list.
     */
    private List<StoreFans> fansList = new ArrayList<StoreFans>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_every_fans_group);
        context = this;
        // Runs after setContentView, because initView looks up the list and the side bar in that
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
        // The request starts only after initView has created the adapter, so the callback has an
        // adapter to notify.
        loadFansList();
    }

    private void initView() {
        showBackButton();
        fansGroup = (FansGroup) getIntent().getSerializableExtra("fans_group");
        // Example: a group named "Friends" with 12 fans gets the title "Friends(12)".
        showTitle(fansGroup.getGroupName() + "(" + fansGroup.getFansNum() + ")");
        listView = (ListView) findViewById(R.id.every_group_funs_lv);
        adapter = new FansAdapter(fansList);
        listView.setAdapter(adapter);
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        // The side bar shows the touched letter in this TextView.
        sideBar.setTextView(dialogText);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.positionForLetter(s.charAt(0));
                // positionForLetter returns -1 when no fan's group starts with the touched letter,
                // for example "Z" with no Z fans. The list then stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });
    }

    private void loadFansList() {
        showLoading();
        // Parameters in order: inherited userId, group id, group type.
        String url = ApiUrls.buildSignedUrl(ApiUrls.groupFansListUrl, userId, fansGroup.getGroupId(), fansGroup.getGroupType());
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                hideLoading();
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        EveryFansGroupList entity = JsonResponseParser.parse(json, EveryFansGroupList.class);
                        // Fans are appended rather than replaced, so each "0" reply adds onto
                        // whatever the list already holds.
                        fansList.addAll(entity.getFansList());
                        comparator = new FansComparator();
                        // Sorting must come before the refresh, because the header logic and the
                        // side bar jump both treat the first row of each letter as the start of
                        // its section.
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
                // On failure the empty-data view is shown as well as the toast.
                showNoData();
            }
        });
    }

    /**
     * 创建适配器
     */
    private class FansAdapter extends BaseAdapter {

        /**
         * Holds the activity's fansList by reference, so changes to fansList show up after a
         * notify call.
         */
        private List<StoreFans> fans;

        public FansAdapter(List<StoreFans> fans) {
            this.fans = fans;
        }

        // 获得该字母首次出现的索引
        public int positionForLetter(int letter) {
            // Scans linearly from the top, so it returns the first match. Each row's group must be
            // non-empty, or charAt(0) throws.
            for (int i = 0; i < getCount(); i++) {
                char sortLetter = fans.get(i).getGroup().charAt(0);
                if (sortLetter == letter)
                    return i;
            }
            return -1;
        }

        // 获得该索引对应的字母
        public int letterForPosition(int position) {

            // Only the group's first character counts, widened from char to int, so rows are
            // grouped by initial.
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
            // The row id is just the position, so ids follow the current sort order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and then reused; the ViewHolder stored in the tag avoids
            // repeated findViewById calls.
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
            // A row starts its section when positionForLetter returns its own index. For groups A,
            // A, B, headers show on rows 0 and 2 only.
            if (position == newPosition) {
                holder.catalogView.setVisibility(View.VISIBLE);
                holder.catalogView.setText(fans.get(position).getGroup());
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly, because a reused row may still show a header from its earlier
                // position.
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
            // "#" groups sort after all others. If only rhs is "#", lhs comes first (-1); if only
            // lhs is "#", it comes last (1); two "#" groups are equal (0).
            if (rhs.getGroup().equals("#")) {
                return lhs.getGroup().equals("#") ? 0 : -1;
            } else if (lhs.getGroup().equals("#")) {
                return 1;
            } else {
                // Other groups use String.compareTo, which compares char codes, so "A" comes
                // before "B" and uppercase comes before lowercase.
                return lhs.getGroup().compareTo(rhs.getGroup());
            }
        }

    }
}
