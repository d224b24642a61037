/*
 * Shows one store's fans as a list grouped by a leading letter, with a side letter bar that jumps
 * to each group and a badge that counts new fans. onCreate runs initViews, which reads the store
 * id and wires the views, and then loadFans. loadFans requests one page of up to 1000 fans and
 * appends the results to fansList. It then sorts that list with FansGroupComparator and
 * invalidates the adapter. FansAdapter holds the same list instance, so it shows every change to
 * fansList after a notify. Tapping a fan checks a blacklist and then saves a chat user record to
 * MessageDb.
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
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.MessageToast;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 管理店铺粉丝
 */
public class ManageStoreFunsActivity extends BaseActivity {
    /**
     * The activity itself, set in onCreate. The adapter uses it to inflate rows and the click
     * handlers use it to start screens.
     */
    private Context context;
    /**
     * Badge on the new-fans entry. onResume sets its visibility from RedCircleManager's count for
     * this store.
     */
    private TextView redFansText;

    private ListView listView;
    private FansAdapter adapter;

    /**
     * Paging offset sent with the request. At 0, loadFans clears the list and shows the
     * full-screen states, and any other value would only toast on failure.
     */
    private int offset = 0;
    private int pageSize = 1000;
    /**
     * Taken from the "store_id" extra in initViews and passed to every request and child screen.
     * It is null if the extra is missing.
     */
    private String storeId;
    /**
     * Group count text from the last successful response. A null or empty value is shown as 0.
     */
    private String groupNum;
    /**
     * Shared by reference with FansAdapter, so additions and in-place sorting here are what the
     * list draws.
     */
    private List<StoreFans> fansList = new ArrayList<StoreFans>();

    //右边的字母表
    private SideBar sideBar;
    /**
     * Popup label that the SideBar fills with the letter being touched.
     */
    private TextView dialogText;

    /**
     * "Latest follows" entry. onActivityResult hides it for a successful result with request code
     * 65.
     */
    private View newFansLayout;
    private View fansGroupLayout;
    private TextView fansGroupText;
    /**
     * Replaced with a new instance on each successful load.
     */
    private FansGroupComparator comparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_activity_manage_store_funs);
        context = this;
        // Must run before loadFans, because the request URL needs storeId and the callback writes
        // to fansGroupText and adapter.
        initViews();

        loadFans();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored. Among successful ones, only request code 65 has
        // an effect.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 65) {
            // 隐藏"最新关注"提示
            newFansLayout.setVisibility(View.GONE);
        }
    }

    private void loadFans() {
        // Clearing at offset 0 means a retry from the network-error view reloads the list instead
        // of appending duplicate fans.
        if (offset == 0) {
            fansList.clear();
            showLoading();
        }

        // The signed URL carries the store id, offset and page size as strings, for example offset
        // "0" and size "1000".
        final String url = ApiUrls.buildSignedUrl(ApiUrls.fansListUrl, storeId, String.valueOf(offset),
                String.valueOf(pageSize));
        LogUtils.e("店铺粉丝 ： " + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (JsonResponseParser.isOk(result)) {
                    hideLoading();
                    StoreFansData fansData = JsonResponseParser.parse(result, StoreFansData.class);
                    // TextUtils.isEmpty covers both null and "". Either case shows "粉丝分组(0)"
                    // rather than an empty count.
                    groupNum = fansData.getFansInfo().getGroupNum();
                    if (!TextUtils.isEmpty(groupNum)) {
                        fansGroupText.setText("粉丝分组(" + groupNum + ")");
                    } else {
                        fansGroupText.setText("粉丝分组(0)");
                    }
                    // Appends and then sorts the whole list, so rows from any page end up in group
                    // order together.
                    fansList.addAll(fansData.getFansList());
                    // 首字母排序
                    comparator = new FansGroupComparator();
                    // Ordering goes by plain string comparison of the group, except that "#"
                    // always sorts last. For example, A, #, C ends up as A, C, #.
                    Collections.sort(fansList, comparator);

                    // Makes the ListView rebuild every row from the re-sorted shared list.
                    adapter.notifyDataSetInvalidated();
                } else {
                    hideLoading();
                    // A non-OK response shows the empty state only for the first page. Otherwise
                    // it just hides the loading indicator.
                    if (offset == 0) showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                // A first-page failure gets a full-screen error whose retry calls loadFans again.
                // Later pages only show a toast.
                if (offset == 0) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFans();
                        }
                    });
                } else {
                    MessageToast.show("获取数据错误");
                }
            }
        });
    }

    private void initViews() {
        storeId = getIntent().getStringExtra("store_id");

        showBackButton();
        showTitle("粉丝");
        // "粉丝维护" opens DefendFansActivity only when the network is up. Before starting it, it
        // records an analytics event tagged with the store id.
        showRightTextButton("粉丝维护", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    MessageToast.showRes(R.string.network_error);
                    return;
                }
                AnalyticsTracker.onEventNoop(context, "粉丝维护点击量", storeId);
                Intent intent = new Intent();
                intent.putExtra("store_id", storeId);
                intent.setClass(ManageStoreFunsActivity.this, DefendFansActivity.class);
                startActivity(intent);
            }
        });
        fansGroupText = (TextView) findViewById(R.id.fans_group);
        fansGroupLayout = findViewById(R.id.fans_group_layout);
        // Opens StoreFansGroupActivity for the same store.
        fansGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("store_id", storeId);
                intent.setClass(context, StoreFansGroupActivity.class);
                startActivity(intent);
            }
        });
        redFansText = (TextView) findViewById(R.id.red_fans);

        // Passing fansList itself rather than a copy is what lets loadFans update the list in
        // place.
        adapter = new FansAdapter(fansList);
        listView = (ListView) findViewById(R.id.store_funs_lv);
        listView.setAdapter(adapter);

        // "最新关注"
        newFansLayout = findViewById(R.id.new_store_funs_layout);
        // Clears this store's stored new-fans record before opening NewStoreFansActivity.
        newFansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除关注信息记录
                RedCircleManager.getInstance().removeStoreFans(storeId);

                Intent intent = new Intent();
                intent.putExtra("store_id", storeId);
                intent.setClass(context, NewStoreFansActivity.class);
                startActivity(intent);
            }
        });

        //设置右边触摸监听
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialogText = (TextView) findViewById(R.id.dialog);
        // The SideBar writes the touched letter into dialogText.
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with pauseTracking in onPause.
        AnalyticsTracker.resumeTracking(this);

        // A count from 1 to 9 is shown as a number in a red circle, and 10 or more switches to the
        // icon_more_red background. A count of 0 or less hides the badge.
        int count = RedCircleManager.getInstance().getStoreFans(storeId);
        if (count > 0) {
            redFansText.setVisibility(View.VISIBLE);
            if (count < 10) {
                redFansText.setText("" + count);
                redFansText.setBackgroundResource(R.drawable.bg_red_circle);
            } else {
                redFansText.setBackgroundResource(R.drawable.icon_more_red);
            }
        } else {
            redFansText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsTracker.pauseTracking(this);
    }

    /**
     * Binds fansList rows. Each row shows avatar and name, and only the first row of each group
     * also shows the group header and divider.
     */
    private class FansAdapter extends BaseAdapter {

        private List<StoreFans> fans;

        public FansAdapter(List<StoreFans> fans) {
            this.fans = fans;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            FansViewHolder holder;
            View v;

            // Inflates and caches child views only for new rows. Recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                holder = new FansViewHolder();
                v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_my_concern_doctor_item, null);
                holder.avatarView = (CircleImageView) v.findViewById(R.id.img_icon);
                holder.nameView = (TextView) v.findViewById(R.id.tv_name);
                holder.groupView = (TextView) v.findViewById(R.id.catalog);
                holder.divider = v.findViewById(R.id.line);
                holder.fansLayout = v.findViewById(R.id.layout_fans);
                v.setTag(holder);
            } else {
                holder = (FansViewHolder) convertView.getTag();
                v = convertView;
            }

            // 分组的第一项显示分组标题
            if (position == getPositionForSection(getSectionForPosition(position))) {
                holder.groupView.setVisibility(View.VISIBLE);
                holder.groupView.setText(fans.get(position).getGroup());
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.groupView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

            if (fans == null || fans.size() <= 0) {
                return v;
            }

            // The loading drawable serves as both the placeholder and the failure image.
            ImageLoaderUtil.displayImageWithIds(context, holder.avatarView, fans.get(position).getAvatar(),
                    R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
            holder.nameView.setText(fans.get(position).getFansName());
            holder.fansLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signed-in user's id comes from prefs. Tapping one's own entry shows a
                    // toast and stops before the blacklist check.
                    String userId = PrefsUtils.getString2("pref_user_userid");
                    if (userId.equals(fans.get(position).getFansId())) {
                        MessageToast.show("自己不能和自己聊天");
                        return;
                    }

                    // Checks the blacklist with the fan's id and the own id. Only on success does
                    // it save an IUser with type "2", the fan's avatar, name and id as cid, the
                    // own id as uid, isweixin 0 and the current millis as lasttime.
                    BlacklistChecker.getInstance().checkBlacklist(context, fans.get(position).getFansId(),
                            userId, new BlacklistChecker.Callback() {
                                @Override
                                public void onSuccess() {
                                    IUser user = new IUser();
                                    user.setUsertype("2");
                                    user.setAvatar(fans.get(position).getAvatar());
                                    user.setUsername(fans.get(position).getFansName());
                                    user.setCid(fans.get(position).getFansId());
                                    user.setUid(PrefsUtils.getString2("pref_user_userid"));
                                    user.setIsweixin(0);
                                    user.setLasttime(String.valueOf(System.currentTimeMillis()));
                                    MessageDb.getInstance().saveUser(user);
                                }
                            });

                }
            });
            return v;
        }

        /**
         * Holds a row's child views so rebinding skips findViewById.
         */
        class FansViewHolder {
            CircleImageView avatarView;
            TextView nameView;
            TextView groupView;
            View divider;
            View fansLayout;
        }

        /**
         * The section is the char code of the group's first character, for example "B" gives 66.
         * The group must be non-empty.
         */
        public int getSectionForPosition(int position) {
            return fans.get(position).getGroup().charAt(0);
        }

        /**
         * Linear scan for the first row whose group starts with that char, returning -1 if none
         * does. getView calls it once per bound row.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = fans.get(i).getGroup();
                char firstChar = sortStr.charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }
    }

    private class FansGroupComparator implements Comparator<StoreFans> {

        @Override
        public int compare(StoreFans fans1, StoreFans fans2) {
            // If fans2 is "#", fans1 sorts before it unless fans1 is also "#", which counts as
            // equal. If only fans1 is "#", fans1 sorts after. Everything else falls through to
            // String.compareTo.
            if (fans2.getGroup().equals("#")) return fans1.getGroup().equals("#") ? 0 : -1;
            if (fans1.getGroup().equals("#")) return 1;

            return fans1.getGroup().compareTo(fans2.getGroup());
        }
    }
}
