/*
 * Shows one store's details from a serialized StoreInfo: phone, address, opening hours,
 * certificate count and a list of the store's activities. It also turns taps on those rows into
 * actions. newInstance puts the StoreInfo in the arguments under "data". onCreateView inflates the
 * layout, then bindStoreInfo fills it and attaches the static click listeners, so rootView must be
 * set before binding. The report action needs a login; it starts one with request code 101, and
 * onActivityResult finishes the flow using the storeId and storeName fields saved during binding.
 * onResume and onPause bracket a page-analytics session under one page name.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.me.entity.StoreInfo;
import android.content.DialogInterface;
import android.net.Uri;

import com.zalnelix.phone.android.yaodian.me.activity.LoginActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoaderUtil;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.activity.StoreCertsActivity;
import com.zalnelix.phone.android.yaodian.store.activity.ReportStoreActivity;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 交易药店信息
 */
public class StoreInfoFragment extends ScrollBaseFragment {

    /**
     * Set in onCreateView before bindStoreInfo, which finds every view through it.
     */
    private View		rootView;

    /**
     * Copied from StoreInfo in bindStoreInfo and read later by StoreCertClickListener and
     * onActivityResult; stays null if the fragment was created without arguments.
     */
    String		storeId;
    private String		storeName;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * The key "data" must match the one onCreateView reads back.
     */
    public static StoreInfoFragment newInstance(StoreInfo info) {
        StoreInfoFragment fragment = new StoreInfoFragment();

        Bundle args = new Bundle();
        args.putSerializable("data", info);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_storeinfo, null);

        // With no arguments nothing is bound, storeId and storeName stay null, and the views keep
        // their layout defaults.
        if (getArguments() != null) {
            StoreInfo info = (StoreInfo) getArguments().getSerializable("data");
            bindStoreInfo(info);
        }

        initViews(rootView);
        return rootView;
    }

    private void bindStoreInfo(final StoreInfo info) {
        storeId = info.storeId;
        storeName = info.storeName;

        TextView tvPhone = (TextView) rootView.findViewById(R.id.tv_phone);
        View viewLocation = rootView.findViewById(R.id.view_location);
        TextView tvAddress = (TextView) rootView.findViewById(R.id.tv_address);
        TextView tvDeliver = (TextView) rootView.findViewById(R.id.tv_deliver);
        TextView tvCertify = (TextView) rootView.findViewById(R.id.tv_certify);
        TextView tvReport = (TextView) rootView.findViewById(R.id.tv_report);

        tvPhone.setText(info.storeTel);
        tvAddress.setText(info.address);
        tvDeliver.setText(info.openHours);

        View lineCert = rootView.findViewById(R.id.line_cert);
        View viewCert = rootView.findViewById(R.id.view_cert);
        // The certificate row and its divider are hidden when the count is null, empty or exactly
        // "0". For example, "3" shows "已拥有3项认证" and makes the row open StoreCertsActivity. Only
        // the exact string "0" counts as zero, so "00" would still show.
        if (TextUtils.isEmpty(info.certCount) || "0".equals(info.certCount)) {
            lineCert.setVisibility(View.GONE);
            viewCert.setVisibility(View.GONE);
        } else {
            tvCertify.setText("已拥有" + info.certCount + "项认证");
            viewCert.setOnClickListener(new StoreCertClickListener(this));
        }

        // The listener goes on the rl_phone row, and a confirm dialog runs before any dial.
        rootView.findViewById(R.id.rl_phone).setOnClickListener(new StorePhoneClickListener(this, info));

        ListView lvActivity = (ListView) rootView.findViewById(R.id.lv_activity);
        // The adapter keeps a reference to info.ydActivityList, and its getCount calls size() on
        // it, so the list must not be null once the ListView asks for a count.
        lvActivity.setAdapter(new StoreActivityAdapter2(getActivity(), info.ydActivityList));

        tvReport.setOnClickListener(new StoreReportClickListener(this, info));

        viewLocation.setOnClickListener(new StoreLocationClickListener(this, info));

    }

    private void initViews(View rootView) {

    }

    /**
     * Gives one row per activity, showing the activity's icon and name.
     */
    private class StoreActivityAdapter2 extends BaseAdapter {
        private Context                context;
        private List<YdActivityList> activityList;

        public StoreActivityAdapter2(Context context,
                List<YdActivityList> activityList){
            this.context = context;
            this.activityList = activityList;
        }

        @Override
        public Object getItem(int position) {
            return getActivityItem(position);
        }

        public int getCount() {
            return activityList.size();
        }

        public YdActivityList getActivityItem(int position) {
            return activityList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and its child views cached in a ViewHolder tag. A recycled row
            // reuses the cached views instead of looking them up again.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = l.inflate(R.layout.store_activity_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            YdActivityList bean = getActivityItem(position);
            // Icon and name are set on every call, because a recycled row still shows the previous
            // position's content.
            ImageLoaderUtil.displayImageNoScale(context, (View) holder.icon, bean.icon);
            holder.name.setText(bean.activityName);

            return convertView;
        }

        class ViewHolder {
            ImageView	icon;
            TextView	name;
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Code 101 is the one StoreReportClickListener uses when it starts LoginActivity. On
     * RESULT_OK, loadUserId runs before the isLoggedIn check, and ReportStoreActivity opens only
     * if that check passes. A cancelled login, or a result that still leaves the user logged out,
     * does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            loadUserId();
            if (isLoggedIn()) {

                Intent intent = new Intent(getActivity(), ReportStoreActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeName", storeName);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean shouldInterceptScroll(int direction) {
        return false;
    }

    @Override
    public void onPageScrolled(int pageIndex, long direction) {
        // do nothing
    }

    @Override
    public void onPause(){
        super.onPause();
        // Must use the same page name as onPageStart in onResume, so the pair records one page
        // session.
        MobclickAgent.onPageEnd("交易药店信息");
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onPageStart("交易药店信息");
    }

    /** The store's certificates. */
    static class StoreCertClickListener implements View.OnClickListener {
        /**
         * Holds the fragment rather than a copied id, so storeId is read at click time.
         */
        private final StoreInfoFragment fragment;

        StoreCertClickListener(StoreInfoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Only the store id is passed; StoreCertsActivity receives it under the key "storeId".
            Intent intent = new Intent(fragment.getActivity(), StoreCertsActivity.class);
            intent.putExtra("storeId", fragment.storeId);
            fragment.startActivity(intent);
        }
    }

    /** Asks, then calls the store. */
    static class StorePhoneClickListener implements View.OnClickListener {
        private final StoreInfoFragment fragment;
        private final StoreInfo info;

        StorePhoneClickListener(StoreInfoFragment fragment, StoreInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // A new dialog is built on each tap. Its message shows the number on a second line,
            // and only the positive button dials info.storeTel and then dismisses.
            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
            dialog.setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    ActivityLauncher.dialPhone(fragment.getActivity(), info.storeTel);
                    d.dismiss();
                }
            });
            dialog.setMessage("是否联系商家\n" + info.storeTel);
            dialog.show();
        }
    }

    /** Reports the store; a user not logged in logs in first (onActivityResult goes on). */
    static class StoreReportClickListener implements View.OnClickListener {
        private final StoreInfoFragment fragment;
        private final StoreInfo info;

        StoreReportClickListener(StoreInfoFragment fragment, StoreInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            // The extras below come from the captured StoreInfo, while the post-login path in
            // onActivityResult uses the fragment's copied fields; both send the same "storeId" and
            // "storeName" keys.
            if (!fragment.isLoggedIn()) {
                fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 101);
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), ReportStoreActivity.class);
            intent.putExtra("storeId", info.storeId);
            intent.putExtra("storeName", info.storeName);
            fragment.startActivity(intent);
        }
    }

    /** The store on a map app. */
    static class StoreLocationClickListener implements View.OnClickListener {
        private final StoreInfoFragment fragment;
        private final StoreInfo info;

        StoreLocationClickListener(StoreInfoFragment fragment, StoreInfo info) {
            this.fragment = fragment;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            try {
                // Builds a geo URI from the coordinates with the store name as the query. For
                // example, lat 31.2, lng 121.4 and name A give "geo:31.2,121.4?q=A". Any
                // exception, such as no installed app handling geo URIs, is caught and printed, so
                // the tap then has no visible effect.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + info.lat + "," + info.lng + "?q=" + info.storeName)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
