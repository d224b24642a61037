/*
 * Shows hospitals ranked for one department and lets the user switch rankings from a drop-down
 * popup. Each list is loaded from a signed server URL built from the chosen rank name and the
 * stored location. onCreateView inflates the layout and wires the views. onActivityCreated then
 * picks the starting rank from the host activity's "level2" extra and runs the first load, so it
 * depends on those views already existing. currentRank is the shared state: it feeds the request
 * URL and decides which popup row is highlighted, and a row click in the popup updates it,
 * retitles the header, dismisses the popup and reloads the shared hospitals list.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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

import androidx.annotation.Nullable;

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
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院排行榜
 *
 */

public class HospitalRankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only in onActivityCreated; the list item click and showRankPopup both read it, so
     * neither works before the activity is created.
     */
    private Context hostContext;
    private View contentView;
    private PullToRefreshListView hospitalListView;
    private HospitalAdapter hospitalAdapter;
    private TextView rankTitleText;
    private ImageView rankArrowImage;

    private PopupWindow rankPopup;

    private RankAdapter rankAdapter;
    private View rankPopupView;
    private ListView rankListView;

    /**
     * Stored coordinates are kept as text because the request URL takes them as strings.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Full display name including the "排行榜" suffix; the suffix is stripped only when building the
     * request URL.
     */
    private String currentRank = "";

    /**
     * Backing list shared by every HospitalAdapter this fragment creates; loadHospitals replaces
     * its contents in place.
     */
    private List<Hospital> hospitals = new ArrayList<Hospital>();

    /**
     * Fixed set of 30 rank titles; the popup rows, the starting-rank match and getCurrentRankIndex
     * all index into this array.
     */
    private String[] rankNames = {"综合医院排行榜", "病理科排行榜", "耳鼻喉科排行榜", "放射科排行榜",
            "呼吸科排行榜", "风湿免疫科排行榜", "妇产科排行榜", "骨科排行榜", "精神科排行榜", "口腔科排行榜",
            "麻醉科排行榜", "泌尿外科排行榜", "内分泌科排行榜", "皮肤性病科排行榜",
            "普通外科排行榜", "神经内科排行榜", "肾脏病科排行榜", "神经外科排行榜",
            "消化内科排行榜", "小儿内科排行榜", "小儿外科排行榜", "胸外科排行榜"
            , "血液科排行榜", "眼科排行榜", "整形外科排行榜", "肿瘤科排行榜",
            "老年科排行榜", "康复医学科排行榜", "心血管内科排行榜", "心外科排行榜"};

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews reads views from contentView, so it must run after this inflation.
        contentView = inflater.inflate(R.layout.hospital_fragment_rank, null);
        initViews();
        return contentView;
    }

    private void initData() {
        loadHospitals();
    }

    private void initViews() {
        View title = contentView.findViewById(R.id.layout_title);
        rankTitleText = (TextView) contentView.findViewById(R.id.tv_rank);
        rankArrowImage = (ImageView) contentView.findViewById(R.id.img_rank);
        title.setOnClickListener(this);

        hospitalListView = (PullToRefreshListView) contentView.findViewById(R.id.list_hospital);
        // Pull-to-refresh gestures start disabled; loadHospitals later turns pull-up loading on or
        // off depending on the page size.
        hospitalListView.setMode(PullToRefreshBase.Mode.DISABLED);
        hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
        hospitalListView.setAdapter(hospitalAdapter);
        hospitalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one before indexing, so row 1 maps to
                // hospitals[0].
                ActivityLauncher.openHospitalDetail(hostContext, hospitals.get(position - 1).hospitalId);
            }
        });

        // Appending a double to a StringBuilder gives its decimal text, e.g. 31.2 becomes "31.2".
        latitude = new StringBuilder().append(PrefsUtils.getDouble(
                "pref_location_latitude")).toString();
        longitude = new StringBuilder().append(PrefsUtils.getDouble(
                "pref_location_longitude")).toString();
    }

    private void loadHospitals() {
        // The rank suffix is removed before signing, so "眼科排行榜" is sent as "眼科".
        final String url = ApiUrls.buildSignedUrl(ApiUrls.hospitalTopListUrl, currentRank.replace("排行榜", ""), latitude, longitude);
        LogUtils.w("====" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                if (JsonResponseParser.isSuccess(result)) {
                    AroundHospitalListData aroundHospitalListData = JsonResponseParser.parse(result, AroundHospitalListData.class);
                    // A successful response with a null or empty hospital list leaves the previous
                    // list on screen.
                    if (aroundHospitalListData.hospital != null && aroundHospitalListData.hospital.size() > 0) {
                        hospitals.clear();
                        hospitals.addAll(aroundHospitalListData.hospital);
                        hospitalAdapter = new HospitalAdapter(getActivity(), hospitals);
                        hospitalListView.setAdapter(hospitalAdapter);
                        hospitalListView.onRefreshComplete();
                    }
                    // Exactly 20 results enables pull-up loading; any other count, including null,
                    // disables it.
                    if (aroundHospitalListData.hospital != null && aroundHospitalListData.hospital.size() == 20) {
                        hospitalListView.enablePullUpToLoadMore();
                    } else {
                        hospitalListView.disablePullUpToLoadMore();
                    }

                } else {
                    // A response that fails the success check shows the no-data state and stops
                    // any refresh in progress.
                    showNoData();
                    hospitalListView.onRefreshComplete();
                    hospitalListView.disablePullUpToLoadMore();
                }
            }

            @Override
            public void onError(Exception ex) {
                // The retry action repeats the same request using whatever currentRank holds when
                // it is tapped.
                hospitalListView.disablePullUpToLoadMore();
                showNetworkError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHospitals();
                    }
                });
            }
        });
    }

    /**
     * Runs after onCreateView, so rankTitleText is already bound when the starting rank is set
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostContext = getActivity();
        String rankTitle = getActivity().getIntent().getStringExtra("level2");
        // Compares each name without its suffix to the extra, e.g. "眼科" matches "眼科排行榜" and stops
        // the loop. Each non-matching entry resets the rank to "综合医院排行榜", so a missing or unknown
        // extra ends on that default.
        for (int i = 0; i < rankNames.length; i++) {
            if (rankNames[i].replace("排行榜", "").equals(rankTitle)) {
                currentRank = rankTitle + "排行榜";
                break;
            } else {
                currentRank = "综合医院排行榜";
            }
        }
        rankTitleText.setText(currentRank);
        // Triggers the first network load only after currentRank has been resolved.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_title) {
            LogUtils.w("=====111");
            showRankPopup(v);
        }
    }

    /**
     * Builds a fresh popup view, adapter and PopupWindow on every call and shows it anchored below
     * v.
     */
    private void showRankPopup(View v) {
        LogUtils.w("=====111");
        rankPopupView = LayoutInflater.from(hostContext).inflate(
                R.layout.hospital_rank_popview, null);
        rankPopupView.setFocusable(true);
        rankPopupView.setFocusableInTouchMode(true);
        // The menu key dismisses the popup; returning false lets other handlers still see the key.
        rankPopupView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    rankPopup.dismiss();
                }

                return false;
            }
        });

        // Tapping the dimmed area below the list closes the popup.
        rankPopupView.findViewById(R.id.view_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankPopup.dismiss();
            }
        });
        rankListView = (ListView) rankPopupView.findViewById(R.id.list_rank);
        rankAdapter = new RankAdapter(getActivity(), rankNames);
        rankListView.setAdapter(rankAdapter);
        rankListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Updates the title and reloads without changing currentRank, so the
                        // request uses the rank already stored.
                        rankPopup.dismiss();
                        rankTitleText.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
                        rankArrowImage.setImageResource(R.drawable.icon_address_slide_down);
                        rankTitleText.setText(rankNames[position]);
                        loadHospitals();
                    }
                });

        // Scrolls the popup list so the current rank's row is in view.
        rankListView.setSelection(rankAdapter.getCurrentRankIndex());

        rankPopup = new PopupWindow(rankPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rankPopup.setFocusable(true);
        // A background drawable is set so that, with outside touch enabled, tapping outside the
        // popup dismisses it.
        rankPopup.setBackgroundDrawable(new BitmapDrawable());
        rankPopup.setOutsideTouchable(true);
        if (rankPopup.isShowing()) {
            rankTitleText.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
            rankArrowImage.setImageResource(R.drawable.icon_address_slide_down);
            rankPopup.dismiss();
        } else {
            // Opening flips the title to the main color and the arrow to the up icon to mark the
            // open state.
            rankPopup.showAsDropDown(v, 0, 0);
            rankTitleText.setTextColor(getResources().getColor(R.color.pubblico_main_color));
            rankArrowImage.setImageResource(R.drawable.icon_address_slide_up);
        }
        // Every dismissal path, whether row click, menu key, dimmed area or outside tap, ends here
        // and restores the closed-state title color and down arrow.
        rankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rankTitleText.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
                rankArrowImage.setImageResource(R.drawable.icon_address_slide_down);
            }
        });
    }


    /**
     * Adapter for the popup rows. It holds the same names array it was given, colors the current
     * rank's row, and its row click drives the rank switch.
     */
    class RankAdapter extends BaseAdapter {
        private String[] rankNames;
        private LayoutInflater inflater;

        public RankAdapter(Context context, String[] names) {
            rankNames = names;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array yields an empty popup rather than an exception.
            return rankNames == null ? 0 : rankNames.length;
        }

        @Override
        public Object getItem(int pos) {
            return rankNames[pos];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, and rebinds the text, click and touch
         * listeners and the highlight on every call, because pos changes with recycling.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.selfdiagnosis_hosptial_bestrank_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tx_name);
                holder.layoutContainer = convertView
                        .findViewById(R.id.province_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(rankNames[pos]);
            holder.layoutContainer
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            v.setBackgroundColor(Color.WHITE);
                            TextView nameText = (TextView) v
                                    .findViewById(R.id.tx_name);
                            nameText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                            notifyDataSetChanged();

                            // Stores the chosen rank before loadHospitals runs, so the new request
                            // and later highlighting both use it.
                            getOuter().currentRank = rankNames[pos];
                            rankTitleText.setTextColor(getResources().getColor(R.color.pubblico_content_color_333333));
                            rankArrowImage.setImageResource(R.drawable.icon_address_slide_down);
                            rankTitleText.setText(HospitalRankFragment.this.rankNames[pos]);
                            rankPopup.dismiss();
                            loadHospitals();
                        }
                    });

            // Gives press feedback only: blue on press, normal color on release, cancel or outside
            // touch.
            holder.layoutContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    TextView nameText = (TextView) v
                            .findViewById(R.id.tx_name);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        nameText.setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        nameText.setTextColor(getResources().getColor(R.color.pubblico_title_color_333333));
                    }
                    // Returning false leaves the event unconsumed, so the click listener above
                    // still fires.
                    return false;
                }
            });
            // Highlight is recomputed per row, so the highlighted row follows currentRank after
            // notifyDataSetChanged.
            int currentRankPos = getCurrentRankIndex();
            if (currentRankPos == pos) {
                holder.nameText
                        .setTextColor(getResources().getColor(R.color.pubblico_color_blue));
                // Only the selected row gets white, and the
                // others get #f4f4f4.
                holder.layoutContainer.setBackgroundColor(Color.WHITE);
            } else {
                holder.nameText
                        .setTextColor(getResources().getColor(R.color.drug_nearby_item_color));
                holder.layoutContainer.setBackgroundColor(Color
                        .parseColor("#f4f4f4"));
            }
            return convertView;
        }

        /**
         * Linear scan for currentRank. With no match it returns 0, so the first row ("综合医院排行榜") is
         * treated as selected. For "眼科排行榜" it returns 23.
         */
        public int getCurrentRankIndex() {
            int res = 0;
            for (int i = 0; i < rankNames.length; i++) {
                if (rankNames[i].equals(currentRank)) {
                    res = i;
                }
            }
            return res;
        }

        class ViewHolder {
            private TextView nameText;
            private View layoutContainer;
        }

        /**
         * Gives the row click listener a direct reference to the fragment instance so it can
         * assign currentRank.
         */
        final HospitalRankFragment getOuter() {
            return HospitalRankFragment.this;
        }
    }


}
