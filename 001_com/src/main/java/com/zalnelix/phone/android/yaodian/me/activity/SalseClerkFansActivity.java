/*
 * Shows the signed-in clerk's fans as one list grouped by a section key, with a side letter bar
 * for jumping to a group, a badge entry for new fans, a fan-group entry and a welcome-words
 * button. onCreate runs initViews, which reads the user id and binds FansAdapter to the shared
 * fansList, and then runs loadFans. loadFans fetches one page, appends the fans, sorts the whole
 * list with GroupComparator so each group's rows are contiguous, and tells the adapter to redraw.
 * FansAdapter uses that grouping to show a header only on the first row of each group. Tapping a
 * fan runs a blacklist check and may then save a chat user record and open the chat screen.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.me.entity.StoreFans;
import com.zalnelix.phone.android.yaodian.me.entity.StoreFansData;
import com.zalnelix.phone.android.yaodian.message.activity.ChatActivityEmployee;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SalseClerkFansActivity extends BaseActivity {

    private Context context;
    private ListView listView;
    private String uid;

    /**
     * Sent as the page index and stays 0 in this class, so every call to loadFans clears the list
     * first and shows the loading view.
     */
    private int page = 0;
    /**
     * Sent as the page size in the request URL, so one request asks for 1000 fans.
     */
    private int pageSize = 1000;

    private SideBar sideBar;
    private TextView dialogText;
    private FansAdapter adapter;
    /**
     * The same list object is handed to FansAdapter, so it is changed here and then followed by a
     * notify call to refresh the ListView.
     */
    private List<StoreFans> fansList = new ArrayList<StoreFans>();

    private View newFansLayout;
    private TextView redFansText;

    private TextView groupText;
    private View groupLayout;
    private String groupNum;
    /**
     * Kept in a field but rebuilt on each successful load; it holds no state of its own.
     */
    private GroupComparator comparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_manage_sales_clerk_funs);
        context = this;
        // Must run before loadFans: the request URL uses uid, and the success callback writes to
        // groupText and adapter, which are all set in initViews.
        initViews();
        loadFans();
    }

    /**
     * @Description: 获取数据
     */
    private void loadFans() {
        // A first-page load drops any earlier fans, so a retry after an error starts again from an
        // empty list.
        if (page == 0) {
            fansList.clear();
            this.showLoading();
        }
        // The user id, page and page size go to the signed URL builder as strings, for example "0"
        // and "1000".
        String url = ApiUrls.buildSignedUrl(ApiUrls.employeeFansListUrl, uid, String.valueOf(page), String.valueOf(pageSize));
        LogUtils.e("店员粉丝 ： " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (JsonResponseParser.isOk(response)) {//接受数据成功
                    hideLoading();
                    StoreFansData fansData = JsonResponseParser.parse(response, StoreFansData.class);
                    // A null or empty group count shows as "(0)" instead of an empty pair of
                    // brackets.
                    groupNum = fansData.getFansInfo().getGroupNum();
                    if (!TextUtils.isEmpty(groupNum)) {
                        groupText.setText("粉丝分组(" + groupNum + ")");
                    } else {
                        groupText.setText("粉丝分组(0)");
                    }
                    // Sorting the whole list after appending keeps each group contiguous, which
                    // the header logic in getView and the side bar lookup both depend on.
                    fansList.addAll(fansData.getFansList());
                    comparator = new GroupComparator();
                    Collections.sort(fansList, comparator); // 对List排序
                    // Invalidated rather than changed, so the ListView rebuilds its rows from the
                    // newly sorted list.
                    adapter.notifyDataSetInvalidated();
                } else {//失败
                    hideLoading();
                    // Only an empty first page shows the no-data view; a failed later page just
                    // leaves the current rows in place.
                    if (page == 0) {
                        showNoData();
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                if (page == 0) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry reloads from page 0, so the list is cleared and the
                            // loading view is shown again.
                            loadFans();
                        }
                    });
                } else {
                    ToastUtils.show("获取数据错误");
                }
            }
        });
    }

    private void initViews() {
        uid = getUserId2();
        showBackButton();
        showTitle("粉丝");
        this.showRightTextButton("欢迎语", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WelcomeWordsActivity.class));
            }
        });
        groupText = (TextView) findViewById(R.id.fans_group);
        groupLayout = findViewById(R.id.fans_group_layout);
        groupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEventNoop(context, "粉丝分组点击量", userId);
                startActivity(new Intent(context, SalesClerkFansGroupActivity.class));
            }
        });
        redFansText = (TextView) findViewById(R.id.red_fans);
        adapter = new FansAdapter(fansList);
        listView = (ListView) findViewById(R.id.sales_clerk_funs_lv);
        listView.setAdapter(adapter);
        newFansLayout = findViewById(R.id.new_store_funs_layout);
        newFansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RedCircleManager.getInstance().clearEmployeeFans();
                Intent intent = new Intent();
                intent.putExtra("uid", uid);
                intent.setClass(context, NewSalesClerkFansActivity.class);
                // Request code 65 is the one onActivityResult checks to hide the new-fans entry.
                startActivityForResult(intent, 65);
            }
        });
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialogText);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 65:
                // Once the new-fans screen returns RESULT_OK, the entry is hidden for the rest of
                // this activity's life.
                newFansLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // The badge shows counts 1 to 9 as text on a red circle. For 10 or more, only the
        // background is swapped to the "more" drawable and no text is set; for example 12 shows no
        // digits. Zero hides the badge.
        int num = RedCircleManager.getInstance().getEmployeeFansNum2();
        if (num > 0) {
            redFansText.setVisibility(View.VISIBLE);
            if (num < 10) {
                redFansText.setText(num + "");
                redFansText.setBackgroundResource(R.drawable.bg_red_circle);
            } else {
                redFansText.setBackgroundResource(R.drawable.icon_more_red);
            }
        } else {
            redFansText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the activity's fansList directly, so the list must already be sorted by group for
     * headers and jumps to come out right.
     */
    private class FansAdapter extends BaseAdapter {
        private List<StoreFans> fans;

        public FansAdapter(List<StoreFans> list) {
            this.fans = list;
        }

        class ViewHolder {
            CircleImageView avatar;
            TextView name;
            TextView catalog;
            View line;
            View fansLayout;
        }

        /**
         * 根据ListView的当前位置获取分类的首字母的Char ascii值
         */
        public int getSectionForPosition(int position) {
            // Returns the char code of the group's first character, for example 65 for group "A"
            // and 35 for "#".
            return fans.get(position).getGroup().charAt(0);
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        public int getPositionForSection(int section) {
            // This is a linear scan from the top, and getView calls it once per row, so each row
            // bind costs time in proportion to the list size.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = fans.get(i).getGroup();
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.list_my_concern_doctor_item, null);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
                holder.line = convertView.findViewById(R.id.line);
                holder.fansLayout = convertView.findViewById(R.id.layout_fans);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //判断有没有首字母
            int section = getSectionForPosition(position);
            // A header is shown only when this row is the first one carrying its section char. For
            // example, with groups A, A, B, rows 0 and 2 get headers and row 1 does not. On a
            // recycled row the header and line are hidden again.
            if (position == getPositionForSection(section)) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(this.fans.get(position).getGroup());
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            if (fans != null && fans.size() > 0) {
                final StoreFans fan = fans.get(position);
                ImageLoaderUtil.displayImageWithIds(context, holder.avatar, fan.getAvatar(), R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
                holder.name.setText(fan.getFansName());
                holder.fansLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current user's id is read from preferences at tap time, so a fan
                        // whose id equals it gets a toast instead of a chat.
                        String selfUid = PrefsUtils.getString2("pref_user_userid");
                        if (selfUid.equals(fan.getFansId())) {
                            ToastUtils.show("自己不能和自己聊天");
                            return;
                        }
                        // The chat user record is saved and the chat opened only if the blacklist
                        // check calls onSuccess. It stores usertype "2", the fan's id as cid and the
                        // signed-in user as uid.
                        BlacklistChecker.getInstance().checkBlacklist(context, fan.getFansId(), selfUid, new BlacklistChecker.Callback() {
                            @Override
                            public void onSuccess() {
                                IUser user = new IUser();
                                user.setAvatar(fan.getAvatar());
                                user.setUsertype("2");
                                user.setUsername(fan.getFansName());
                                user.setCid(fan.getFansId());
                                user.setUid(PrefsUtils.getString2("pref_user_userid"));
                                user.setIsweixin(0);
                                user.setLasttime(String.valueOf(System.currentTimeMillis()));
                                MessageDb.getInstance().saveUser(user);
                                startActivity(new Intent(context, ChatActivityEmployee.class)
                                        .putExtra("cid", fan.getFansId()).putExtra("cName", fan.getFansName()));
                            }
                        });
                    }
                });
            }
            return convertView;
        }

    }

    private class GroupComparator implements Comparator<StoreFans> {

        // "#" 分组排在最后
        @Override
        public int compare(StoreFans lhs, StoreFans rhs) {
            if (lhs.getGroup().equals(rhs.getGroup())) {
                return 0;
            }
            // Puts "#" after every other group; all other pairs use String.compareTo. For example,
            // "#" against "A" returns 1, so "A" comes first, while "B" against "A" returns a
            // positive value, so "A" comes first too.
            if (rhs.getGroup().equals("#")) {
                return -1;
            } else if (lhs.getGroup().equals("#")) {
                return 1;
            } else {
                return lhs.getGroup().compareTo(rhs.getGroup());
            }
        }

    }
}
