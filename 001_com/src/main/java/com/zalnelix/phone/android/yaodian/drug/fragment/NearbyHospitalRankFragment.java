/*
 * Shows nearby hospitals for one ranking category, chosen from a fixed list of ranking names. When
 * the activity is created, the category named by the intent's "level2" extra (or the first name if
 * none matches) becomes selectedRank. loadHospitals then requests hospitals for that category with
 * the stored latitude and longitude, and sets a new HospitalAdapter over the shared hospitals
 * list. Tapping the title opens a drop-down popup backed by the inner RankAdapter, whose row
 * clicks update selectedRank and the title, dismiss the popup and reload. onCreateView must run
 * before onActivityCreated, because the views it finds are used there.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.HospitalAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.AroundHospitalListData;
import com.zalnelix.phone.android.yaodian.drug.entity.Hospital;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:附近医院排行榜
 */
public class NearbyHospitalRankFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private View popupwindowView;
    /**
     * Set in onActivityCreated, so it is null before then; the popup inflater and the hospital
     * item clicks use it.
     */
    private Context context;
    private TextView tv_rank;
    private ImageView img_rank;
    /**
     * Filled once in initViews with the decimal text of a stored double and passed unchanged into
     * the ranking URL.
     */
    private String latitude = "";//纬度
    private String longitude = "";//经度
    private RankAdapter rankAdapter;
    /**
     * Holds a full ranking name including the 排行榜 suffix, e.g. "骨科排行榜". The suffix is stripped for
     * the request, and the full name is compared against rankNames to find the highlighted popup
     * row.
     */
    private String selectedRank = "";

    private PullToRefreshListView refreshListView;
    private HospitalAdapter hospitalAdapter;
    /**
     * Every HospitalAdapter made here wraps this same list; loadHospitals clears and refills it in
     * place, and hospital item clicks index into it.
     */
    private List<Hospital> hospitals = new ArrayList<Hospital>();

    private ListView listView;
    /**
     * A new popup is created on each title tap; the dismiss calls in the listeners act on
     * whichever instance is current.
     */
    private PopupWindow popupWindow;
    /**
     * The order fixes the popup rows and the default: index 0 is used when the intent names no
     * known category. Each entry ends in 排行榜, which is removed both to match the intent value and
     * to build the request.
     */
    private String[] rankNames = {"综合医院排行榜", "病理科排行榜", "耳鼻喉科排行榜", "放射科排行榜", "呼吸科排行榜", "风湿免疫科排行榜", "妇产科排行榜", "骨科排行榜",

            "精神科排行榜", "口腔科排行榜", "麻醉科排行榜", "泌尿外科排行榜", "内分泌科排行榜", "皮肤性病科排行榜", "普通外科排行榜",

            "神经内科排行榜", "肾脏病科排行榜", "神经外科排行榜", "消化内科排行榜",
            "小儿内科排行榜", "小儿外科排行榜",

            "胸外科排行榜", "血液科排行榜", "眼科排行榜",
            "整形外科排行榜", "肿瘤科排行榜", "老年科排行榜", "康复医学科排行榜",
            "心血管内科排行榜", "心外科排行榜"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hospital_fragment_rank, null);
        // Finds the title views and list before onActivityCreated writes to tv_rank and starts the
        // first load.
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // Example: level2 "骨科" equals rankNames[7] once its suffix is removed, so selectedRank
        // becomes "骨科排行榜". A null or unknown value matches nothing, so every pass takes the else
        // branch and selectedRank ends as rankNames[0].
        String tagLevel = getActivity().getIntent().getStringExtra("level2");
        for (int m = 0; m < rankNames.length; m++) {
            String name = rankNames[m].replace("排行榜", "");
            if (name.equals(tagLevel)) {
                selectedRank = tagLevel + "排行榜";
                break;
            } else {
                selectedRank = rankNames[0];
            }
        }
        tv_rank.setText(selectedRank);

        reload();
    }

    private void initViews() {
        View layoutTitle = rootView.findViewById(R.id.layout_title);
        tv_rank = (TextView) rootView.findViewById(R.id.tv_rank);
        img_rank = (ImageView) rootView.findViewById(R.id.img_rank);
        layoutTitle.setOnClickListener(this);

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_hospital);
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
        refreshListView.setAdapter(hospitalAdapter);

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list counts its header row in
                // position, so position 1 is hospitals[0].
                Hospital hospital = hospitals.get(position - 1);
                ActivityLauncher.openHospitalDetail(context, hospital.hospitalId);
            }
        });


        // The coordinates are read only here, at view creation; later location updates reach the
        // request only after the view is rebuilt.
        latitude = PrefsUtils.getDouble("pref_location_latitude") + "";
        longitude = PrefsUtils.getDouble("pref_location_longitude") + "";


    }

    private void reload() {
        loadHospitals();
    }

    /**
     * Builds a new popup view and window on every call and shows it just below the anchor, which
     * is the title row.
     */
    private void showRankPopup(View anchor) {
        LogUtils.w("=====111");
        popupwindowView = LayoutInflater.from(context).inflate(R.layout.hospital_rank_popview, null);
        popupwindowView.setFocusable(true);
        popupwindowView.setFocusableInTouchMode(true);
        // The menu key closes the popup; returning false lets the key event continue to other
        // handlers.
        popupwindowView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // A tap on the dimmed area below the list closes the popup.
        popupwindowView.findViewById(R.id.view_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView = (ListView) popupwindowView.findViewById(R.id.list_rank);
        rankAdapter = new RankAdapter(getActivity(), rankNames);
        listView.setAdapter(rankAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                tv_rank.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
                img_rank.setImageResource(R.drawable.icon_address_slide_down);
                tv_rank.setText(rankNames[position]);
                loadHospitals();

            }
        });
        // Scrolls the popup list to the row matching selectedRank, or to row 0 when nothing
        // matches.
        listView.setSelection(rankAdapter.getSelectedPosition());
        popupWindow = new PopupWindow(popupwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 创建一个PopUpWindow对象
        // Focus lets the popup receive key events such as the menu key; the background drawable
        // together with setOutsideTouchable lets a touch outside close it.
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置PopupWindow的背景
        popupWindow.setOutsideTouchable(true);
        if (popupWindow.isShowing()) {
            tv_rank.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
            img_rank.setImageResource(R.drawable.icon_address_slide_down);
            popupWindow.dismiss();
        } else {
            // While open, the title uses the main color and an up arrow; the dismiss listener
            // below restores it.
            popupWindow.showAsDropDown(anchor, 0, 0);
            tv_rank.setTextColor(getResources().getColor(R.color.pubblico_main_color));
            img_rank.setImageResource(R.drawable.icon_address_slide_up);
        }
        // Whatever closes the popup (a row tap, the dimmed area, the menu key or an outside
        // touch), the title returns to grey text with a down arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_rank.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
                img_rank.setImageResource(R.drawable.icon_address_slide_down);
            }
        });

    }


    /**
     * Requests hospitals for the current selectedRank and replaces the list. With the suffix
     * stripped, rankNames[0] is sent as "综合医院". The category, latitude and longitude are passed to
     * buildSignedUrl in that order.
     */
    private void loadHospitals() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalTopListUrl, selectedRank.replace("排行榜", ""), latitude, longitude);
        LogUtils.w("====" + url);
        // Paired with hideLoading in onSuccess.
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String jsonStr) {
                hideLoading();
                if (JsonResponseParser.isValid(jsonStr)) {
                    AroundHospitalListData hospitalListData = JsonResponseParser.parse(jsonStr, AroundHospitalListData.class);
                    // The list is replaced with the response's hospitals. An empty or null list
                    // clears what is shown.
                    if (hospitalListData.hospital != null && hospitalListData.hospital.size() > 0) {
                        hospitals.clear();
                        hospitals.addAll(hospitalListData.hospital);
                        // Each success sets a fresh adapter instead of notifying the old one; both
                        // adapters wrap the same hospitals list.
                        hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
                        refreshListView.setAdapter(hospitalAdapter);
                        refreshListView.onRefreshComplete();
                    } else {
                        hospitals.clear();
                        hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
                        refreshListView.setAdapter(hospitalAdapter);
                    }
                    // A count of exactly 20 calls enablePullUpToLoadMore(). Any other count,
                    // including a null list, calls disablePullUpToLoadMore().
                    if (hospitalListData.hospital != null && hospitalListData.hospital.size() == 20) {
                        refreshListView.enablePullUpToLoadMore();
                    } else {
                        refreshListView.disablePullUpToLoadMore();
                    }
                } else {
                    // When the reply fails JsonResponseParser.isValid, the no-data view is shown
                    // and the hospitals from the previous load stay in the list.
                    showNoData();
                    refreshListView.onRefreshComplete();
                    refreshListView.disablePullUpToLoadMore();
                }

            }

            @Override
            public void onError(Exception e) {
                // On failure, load-more is turned off and the error view gets a retry button. The
                // retry calls loadHospitals again with whatever selectedRank and coordinates hold
                // at that moment.
                refreshListView.disablePullUpToLoadMore();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHospitals();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the title row is registered with this listener (in initViews); a tap opens the
        // ranking popup anchored under it.
        switch (v.getId()) {
            case R.id.layout_title:
                LogUtils.w("=====111");
                showRankPopup(v);
                break;
        }
    }


    /**
     * 排行榜适配器
     */
    class RankAdapter extends BaseAdapter {
        /**
         * As an inner class, RankAdapter reads and writes the fragment's selectedRank, tv_rank,
         * popupWindow and loadHospitals directly. showRankPopup passes in the fragment's own
         * rankNames array.
         */
        private Context context;
        private String[] rankNames;
        private LayoutInflater layoutInflater;

        public RankAdapter(Context context, String[] rankNames) {
            this.context = context;
            this.rankNames = rankNames;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array gives zero rows.
            return rankNames == null ? 0 : rankNames.length;
        }

        @Override
        public Object getItem(int position) {
            return rankNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Scans the whole array without stopping, so if names repeated the last match would win;
         * no match returns 0. Example: "骨科排行榜" gives 7.
         */
        public int getSelectedPosition() {
            int position = 0;
            for (int i = 0; i < rankNames.length; i++) {
                if (rankNames[i].equals(selectedRank)) {
                    position = i;
                }
            }
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a fresh row is inflated and tagged with a holder, and a reused
            // row gets its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.selfdiagnosis_hosptial_bestrank_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tx_name);
                holder.layout = convertView.findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(rankNames[position]);
            // A new listener is bound on every getView so that it captures this row's position.
            // The click sets selectedRank and the title, closes the popup and reloads.
            holder.layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Highlights the tapped row at once, before the list redraws.
                    v.setBackgroundColor(Color.WHITE);
                    TextView tx_name = (TextView) v.findViewById(R.id.tx_name);
                    tx_name.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    notifyDataSetChanged();
                    selectedRank = rankNames[position];

                    tv_rank.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
                    img_rank.setImageResource(R.drawable.icon_address_slide_down);
                    tv_rank.setText(rankNames[position]);
                    popupWindow.dismiss();
                    loadHospitals();
                }
            });

            // Turns the name blue while the row is pressed and resets it on release, cancel or an
            // outside touch. Returning false leaves the event to the click listener above.
            holder.layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView tx_name = (TextView) v.findViewById(R.id.tx_name);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
                        tx_name.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                            || event.getAction() == MotionEvent.ACTION_OUTSIDE) {// 抬起

                        tx_name.setTextColor(getResources().getColor(R.color.pubblico_title_color_333333));

                    }
                    return false;
                }
            });

            // Both branches run on every bind because rows are reused; without the else branch, a
            // recycled row could keep the selected row's blue text and white background.
            if (getSelectedPosition() == position) {
                holder.nameView.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                holder.layout.setBackgroundColor(Color.WHITE);
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                holder.layout.setBackgroundColor(Color.parseColor("#f4f4f4"));
            }


            return convertView;
        }

        class ViewHolder {
            private TextView nameView;
            private View layout;
        }


    }
}
