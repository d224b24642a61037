/*
 * Builds the list rows for store employees, showing avatar, name, store, service count, online
 * badge, comment count and a star rating, with a phone icon that opens the consult flow.
 * Constructor flags set whether the divider and phone icon show, and the disease name tags
 * analytics events. A click on the phone icon checks the saved login and phone-binding flags in
 * PrefsUtils. It then starts login, opens BindPhoneActivity, or runs a blacklist check and, on
 * success, saves the employee as a chat user in MessageDb.
 */
package com.zalnelix.phone.android.yaodian.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.chat.MessageDb;
import com.zalnelix.phone.android.yaodian.drug.activity.SymptomOrDiseaseDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.entity.StoreEmployeeList;
import com.zalnelix.phone.android.yaodian.me.activity.BindPhoneActivity;
import com.zalnelix.phone.android.yaodian.message.entity.IUser;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.AnalyticsTracker;
import com.zalnelix.phone.android.yaodian.pubblico.util.ActivityStack;
import com.zalnelix.phone.android.yaodian.pubblico.util.BlacklistChecker;
import com.zalnelix.phone.android.yaodian.pubblico.util.FormatUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ScoreView;

import java.util.List;

/**
 * Either fragment or activity is set, depending on the constructor; the click handler uses
 * fragment when it is non-null and otherwise treats con as the Activity.
 */
public class EmployeeListAdapter extends BaseAdapter {

    private Context con;
    private List<StoreEmployeeList> list;
    private boolean hasSeparate;
    private boolean isShowStoreName;
    private boolean hasCall;
    private Activity activity;
    private Fragment fragment;
    /**
     * Set only by the disease constructor; it is put in front of the employee uid in the
     * disease-page analytics label, so it reads as "null" there when another constructor was used.
     */
    private String diseaseName;

    public EmployeeListAdapter(Context con, Fragment fragment, List<StoreEmployeeList> list, boolean hasSeparate, boolean hasCall, boolean isShowStoreName) {
        this.fragment = fragment;
        this.list = list;
        this.con = con;
        this.hasSeparate = hasSeparate;
        this.hasCall = hasCall;
        this.isShowStoreName = isShowStoreName;
    }

    public EmployeeListAdapter(Context con, Activity activity, List<StoreEmployeeList> list, boolean hasSeparate, boolean hasCall, boolean isShowStoreName) {
        this.activity = activity;
        this.list = list;
        this.con = con;
        this.hasSeparate = hasSeparate;
        this.hasCall = hasCall;
        this.isShowStoreName = isShowStoreName;
    }

    /**
     * Used on disease detail pages; the store-name flag is forced to false.
     */
    public EmployeeListAdapter(Context con, Fragment fragment, List<StoreEmployeeList> list, boolean hasSeparate, boolean hasCall, String diseaseName) {
        this.fragment = fragment;
        this.list = list;
        this.con = con;
        this.hasSeparate = hasSeparate;
        this.hasCall = hasCall;
        this.diseaseName = diseaseName;
        this.isShowStoreName = false;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Every row reports id 0, so callers must use the position or getItem rather than the id to
     * tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        EmployeeViewHolder holder = null;
        if (view == null) {
            holder = new EmployeeViewHolder();

            // Inflated with a null parent, so layout params on the item's root are not applied by
            // the ListView parent.
            LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.employee_list_item, null);

            holder.rankTv = (TextView) view.findViewById(R.id.tv_rank);
            holder.stateIv = (ImageView) view.findViewById(R.id.tv_state);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.storeTv = (TextView) view.findViewById(R.id.tv_store);
            holder.numTv = (TextView) view.findViewById(R.id.tv_num);
            holder.avatarIv = (ImageView) view.findViewById(R.id.img_icon);
            holder.tagIv = (ImageView) view.findViewById(R.id.img_tag);
            holder.lineV = view.findViewById(R.id.line);
            holder.phoneIv = (ImageView) view.findViewById(R.id.img_phone);
            holder.scoreView = (ScoreView) view.findViewById(R.id.store_employee_list_comment_star);
            holder.serviceIv = (ImageView) view.findViewById(R.id.img_servicenum);


            view.setTag(holder);
        }
        holder = (EmployeeViewHolder) view.getTag();

        // hasSeparate true hides the per-row divider line, leaving the list's own separators to
        // divide rows.
        if (hasSeparate) {
            holder.lineV.setVisibility(View.GONE);
        } else {
            holder.lineV.setVisibility(View.VISIBLE);
        }

        final StoreEmployeeList employee = list.get(position);
        if (hasCall) {
            holder.phoneIv.setVisibility(View.VISIBLE);
        } else {
            holder.phoneIv.setVisibility(View.GONE);
        }

        ImageLoaderUtil.displayImageWithIds(con, holder.avatarIv, employee.avatar, R.drawable.icon_userphoto_loading, R.drawable.icon_userphoto_loading);
        holder.titleTv.setText(employee.userName);


        // A null or empty store name hides the store line instead of showing a blank.
        String storeStr = employee.storeName;
        if (storeStr == null || "".equals(storeStr)) {
            holder.storeTv.setVisibility(View.GONE);
        } else {
            holder.storeTv.setVisibility(View.VISIBLE);
            holder.storeTv.setText(employee.storeName);
        }
        //服务人数
        if ("0".equals(employee.serviceNum)) {
            // Only the exact string "0" hides the service count; null or any other value shows it,
            // run through FormatUtils.formatCount and followed by 人.
            holder.serviceIv.setVisibility(View.GONE);
            holder.numTv.setVisibility(View.GONE);
        } else {
            holder.numTv.setVisibility(View.VISIBLE);
            holder.serviceIv.setVisibility(View.VISIBLE);
            holder.numTv.setText(FormatUtils.formatCount(employee.serviceNum) + "人");
        }
        // Only userType "2" shows the tag image; "1", "0" and any other value hide it.
        if ("2".equals(employee.userType)) {
            holder.tagIv.setVisibility(View.VISIBLE);
        } else if ("1".equals(employee.userType)) {
            holder.tagIv.setVisibility(View.GONE);
        } else if ("0".equals(employee.userType)) {
            holder.tagIv.setVisibility(View.GONE);
        } else {
            holder.tagIv.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so the captured employee and position always match
        // the row now shown.
        holder.phoneIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Analytics events depend on the host: the main screen logs the employee uid, the
                // disease detail screen logs diseaseName joined directly to the uid.
                if (con instanceof MainActivity) {
                    AnalyticsTracker.onEventNoop(con, "药师咨询图标点击量", employee.uid);
                }
                if (con instanceof SymptomOrDiseaseDetailActivity) {
                    AnalyticsTracker.onEventNoop(con, "疾病_咨询点击量", diseaseName + employee.uid);
                }
                // 没有登录过
                if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_userid"))) {
                    // No saved user id means not logged in: login starts from the fragment's
                    // activity if there is one, else from con cast to Activity, and the toast is
                    // shown right after starting it.
                    if (fragment != null) {
                        LoginMgr.getInstance().initAuth(fragment.getActivity(), new LoginMgr.LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                            }

                            @Override
                            public void onLoginCancel() {
                            }
                        });

                    } else {
                        LoginMgr.getInstance().initAuth((Activity) con, new LoginMgr.LoginListener() {
                            @Override
                            public void onLoginSuccess() {
                            }

                            @Override
                            public void onLoginCancel() {
                            }
                        });
                    }

                    ToastUtils.show("使用消息功能，请先登录");
                } else if (StringUtils.isEmpty(PrefsUtils.getString2("pref_user_isbd")) || !PrefsUtils.getString2("pref_user_isbd").equals("0")) {
                    // Stops silently when ActivityStack reports consulting is not allowed; the
                    // fragment's activity is used only when con is null.
                    if (!ActivityStack.checkConsultEnabled(con == null ? fragment.getActivity() : con)) {
                        return;
                    }

                    String userid = PrefsUtils.getString2("pref_user_userid");
                    String usertype = PrefsUtils.getString2("pref_usertype");
                    final String cid = employee.uid;
                    final String uid = userid;

                    // A user tapping their own row gets a toast and no chat record is created.
                    if (uid.equals(cid)) {
                        ToastUtils.show("自己不能和自己聊天");
                        return;
                    }

                    // The chat user is built and saved only in onSuccess; if the check does not
                    // succeed nothing is written.
                    BlacklistChecker.getInstance().checkBlacklist(con, cid, uid, new BlacklistChecker.Callback() {
                        @Override
                        public void onSuccess() {
                            IUser user = new IUser();
                            user.setAvatar(employee.avatar);
                            user.setUsername(employee.userName);
                            user.setPhone(employee.cellPhone);
                            user.setCid(employee.uid);
                            user.setUid(PrefsUtils.getString2("pref_user_userid"));
                            user.setUsertype(employee.subscriberType);
                            user.setFans(employee.fansNum);
                            user.setRank(employee.userRank);
                            user.setService(employee.serviceNum);
                            user.setSignature(employee.signature);
                            user.setIsweixin(0);
                            // The save time becomes the record's last-contact time, in
                            // milliseconds since the epoch as a string.
                            user.setLasttime(String.valueOf(System.currentTimeMillis()));
                            user.setLat(employee.lat);
                            user.setLng(employee.lng);
                            user.setStoreid(employee.storeId);
                            user.setStorename(employee.storeName);

                            MessageDb db = MessageDb.getInstance();
                            db.saveUser(user);
                        }
                    });
                } else {
                    // Opens BindPhoneActivity with request code 69, passing the row position, type
                    // "2" and the current user id, so the result arrives in onActivityResult of
                    // the fragment or activity that started it.
                    if (fragment != null) {
                        Intent intent = new Intent(fragment.getActivity(), BindPhoneActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("type", "2");
                        intent.putExtra("tempUid", PrefsUtils.getString2("pref_user_userid"));
                        fragment.startActivityForResult(intent, 69);
                    } else {
                        Intent intent = new Intent(con, BindPhoneActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("type", "2");
                        intent.putExtra("tempUid", PrefsUtils.getString2("pref_user_userid"));
                        ((Activity) con).startActivityForResult(intent, 69);
                    }
                }
            }

        });
        // Online ("1") hides the state badge; any other value, null included, shows the offline
        // badge.
        if ("1".equals(employee.onLine)) {
            holder.stateIv.setVisibility(View.GONE);
            holder.stateIv.setImageResource(R.drawable.label_chemist_online);
        } else {
            holder.stateIv.setVisibility(View.VISIBLE);
            holder.stateIv.setImageResource(R.drawable.label_chemist_offline);
        }

        // The count shows only when it parses to 1 or more, e.g. "12" gives "12评"; a non-empty
        // value that is not a decimal integer makes parseInt throw.
        if (employee.commentNum != null && !employee.commentNum.equals("") && Integer.parseInt(employee.commentNum) >= 1) {
            holder.rankTv.setVisibility(View.VISIBLE);
            holder.rankTv.setText(employee.commentNum + "评");
        } else {
            holder.rankTv.setVisibility(View.GONE);

        }


        // The rank is halved onto the star scale, e.g. "8" gives 4 stars; an invalid rank falls
        // back to 3 stars.
        if (StringUtils.isValidString(employee.userRank, true)) {
            holder.scoreView.setRank(Float.parseFloat(employee.userRank) / 2);
        } else {
            holder.scoreView.setRank(3f);
        }


        return view;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    class EmployeeViewHolder {
        TextView storeTv, titleTv, numTv, rankTv;
        ImageView stateIv, avatarIv, tagIv, phoneIv, serviceIv;
        View lineV;
        ScoreView scoreView;
    }

}
