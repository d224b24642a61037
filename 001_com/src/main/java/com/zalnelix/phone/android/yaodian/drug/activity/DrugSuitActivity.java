/*
 * Shows the bundle (套装) offers for one drug in one store and lets the user add a bundle to the
 * cart. onCreate reads storeId, drugId and an optional tempSuitId from the launching intent, then
 * loadSuitData fetches the bundle list and hands it to SuitAdapter. Each row starts collapsed or
 * expanded, and tapping either header swaps the two layouts. The expanded layout holds a nested
 * drug list whose items open drug detail, plus an add button that checks login and user type
 * before sending a signed add-to-cart request carrying the bundle's blId.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.adapter.DrugAdapter;
import com.zalnelix.phone.android.yaodian.drug.entity.BundlingGoodsList1;
import com.zalnelix.phone.android.yaodian.drug.entity.BundlingGoodsListData1;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugList;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.common.RedCircleManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.CartInsertHelper;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;

import java.util.ArrayList;
import java.util.List;

/**
 * 套装页
 */
public class DrugSuitActivity extends BaseActivity {
    /**
     * Kept so SuitAdapter and the anonymous listeners can reach the activity as a Context. It is
     * set in onCreate before any request starts.
     */
    private Context context;
    private ListView suitListView;
    private SuitAdapter suitAdapter;
    private String storeId;
    private String drugId;
    /**
     * Bundle id handed over by the previous screen. It defaults to "" so the equals call in
     * getView needs no null check, and while it stays empty the first row is expanded instead.
     */
    private String tempSuitId = "";
    /**
     * Shared by reference with SuitAdapter, which reads this same list object. It is filled only
     * by a successful load.
     */
    private List<BundlingGoodsList1> bundlingGoodsList = new ArrayList<BundlingGoodsList1>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drug_activity_suit);
        context = this;
        ViewUtils.inject(this);
        showBackButton();
        showTitle("套装详情");
        // Only a non-empty extra replaces the default, so a missing extra still leaves tempSuitId
        // non-null.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("tempSuitId"))) {
            tempSuitId = getIntent().getStringExtra("tempSuitId");
        }
        storeId = getIntent().getStringExtra("storeId");
        drugId = getIntent().getStringExtra("drugId");
        // The list view must be looked up before loadSuitData, because the success callback sets
        // its adapter.
        initSuitList();
        loadSuitData();
    }

    private void initSuitList() {
        suitListView = (ListView) findViewById(R.id.suitList);
    }

    /**
     * Requests the bundles for storeId and drugId. An ok response appends to bundlingGoodsList and
     * binds a new adapter, and a non-ok response shows the no-data view. A network error shows an
     * error view whose tap repeats this whole request.
     */
    private void loadSuitData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.bundlingGoodsListUrl, storeId, drugId);
        LogUtils.w("=========" + url);
        showLoading();
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                hideLoading();
                if (JsonResponseParser.isOk(responseInfo)) {
                    BundlingGoodsListData1 bgData = JsonResponseParser.parse(responseInfo, BundlingGoodsListData1.class);
                    bundlingGoodsList.addAll(bgData.bundlingGoodsList);
                    // A new adapter is built on each success instead of notifying an old one. It
                    // still wraps the activity's own list object.
                    suitAdapter = new SuitAdapter(bundlingGoodsList);
                    suitListView.setAdapter(suitAdapter);
                } else {
                    showNoData();
                }
            }

            @Override
            public void onError(Exception e) {
                showNetworkError(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        loadSuitData();
                    }
                });
            }
        });

    }

    /**
     * 折扣套装Adatper
     */
    public class SuitAdapter extends BaseAdapter {

        private List<BundlingGoodsList1> list;
        /**
         * getView overwrites drugData and drugAdapter for every row, so they only refer to the row
         * built last. Each row's nested list keeps its own adapter instance.
         */
        private List<DrugList> drugData = new ArrayList<DrugList>();
        private DrugAdapter drugAdapter;

        public SuitAdapter(List<BundlingGoodsList1> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final BundlingGoodsList1 suitInfo = list.get(position);
            LayoutInflater inflater = getLayoutInflater();
            final ViewHolder holder = new ViewHolder();
            // A one-element array lets the anonymous click listeners write the flag, since
            // captured locals must be effectively final.
            final boolean[] isSpread = {false}; //是否展开
            view = inflater.inflate(R.layout.drug_detail_suit_item, null);
            holder.shrinkLayout = (RelativeLayout) view.findViewById(R.id.rl_shrink);
            holder.shrinkName = (TextView) view.findViewById(R.id.tv_shrink_name);
            holder.shrinkPrice = (TextView) view.findViewById(R.id.tv_shrink_price);
            holder.shrinkArrow = (ImageView) view.findViewById(R.id.iv_shrink);
            holder.spreadLayout = (LinearLayout) view.findViewById(R.id.ll_spread);
            holder.spreadHeader = (RelativeLayout) view.findViewById(R.id.rl_spread);
            holder.spreadName = (TextView) view.findViewById(R.id.tv_spread_name);
            holder.spreadArrow = (ImageView) view.findViewById(R.id.iv_spread);
            holder.drugListView = (ListViewForScrollView) view.findViewById(R.id.lv_drug);
            holder.spreadPrice = (TextView) view.findViewById(R.id.tv_spread_price);
            holder.spreadOldPrice = (TextView) view.findViewById(R.id.tv_spread_oldPrice);
            holder.spreadDiscount = (TextView) view.findViewById(R.id.tv_spread_discount);
            holder.addButton = (Button) view.findViewById(R.id.bt_spread_add);


            //收起点击
            holder.shrinkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //收起套装、展开套装
                    holder.shrinkLayout.setVisibility(View.GONE);
                    holder.spreadLayout.setVisibility(View.VISIBLE);
                    isSpread[0] = true;
                }
            });

            //展开点击
            holder.spreadHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //收起套装、展开套装
                    holder.shrinkLayout.setVisibility(View.VISIBLE);
                    holder.spreadLayout.setVisibility(View.GONE);
                    isSpread[0] = false;
                }
            });

            //未传入套装ID时默认展开第一个
            if (position == 0 && StringUtils.isEmpty(tempSuitId)) {
                // Worked cases: with tempSuitId "" the row at position 0 expands and all other
                // rows collapse. With tempSuitId set, position 0 is collapsed here, but the blId
                // match below can still expand any row, including position 0. If no blId matches,
                // every row starts collapsed.
                holder.shrinkLayout.setVisibility(View.GONE);
                holder.spreadLayout.setVisibility(View.VISIBLE);
                isSpread[0] = true;
            } else {
                isSpread[0] = false;
            }

            //展开上一个页面传过来的套装
            if (tempSuitId.equals(suitInfo.blId)) {
                holder.shrinkLayout.setVisibility(View.GONE);
                holder.spreadLayout.setVisibility(View.VISIBLE);
                isSpread[0] = true;
            }

            //选择状态
            if (isSpread[0]) {
                holder.shrinkLayout.setVisibility(View.GONE);
                holder.spreadLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shrinkLayout.setVisibility(View.VISIBLE);
                holder.spreadLayout.setVisibility(View.GONE);
            }

            holder.shrinkName.setText(suitInfo.blName);
            holder.spreadName.setText(suitInfo.blName);
            // Prices are shown exactly as received, with only a yuan sign in front. No formatting
            // or rounding happens here.
            holder.shrinkPrice.setText("¥" + suitInfo.blDiscountPrice);
            holder.spreadPrice.setText("¥" + suitInfo.blDiscountPrice);
            holder.spreadOldPrice.setText("原价:¥" + suitInfo.originalPrice);
            holder.spreadOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.spreadDiscount.setText("立省¥" + suitInfo.discountAmount);

            //套装详情列表
            drugData = suitInfo.drugList;
            // Each row's nested list is bound to that bundle's own drugList.
            drugAdapter = new DrugAdapter(context, drugData, false, false);
            holder.drugListView.setAdapter(drugAdapter);

            holder.drugListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i is used directly as an index into suitInfo.drugList, and the empty second
                    // argument is passed to openDrugDetail unchanged.
                    ActivityLauncher.openDrugDetail(context, "", suitInfo.drugList.get(i).drugId);
                }
            });

            //加入购物车
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a login, the login flow starts with empty callbacks and this tap
                    // ends here. The user has to tap add again after logging in.
                    if (!isLoggedIn()) {
                        LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
                            @Override
                            public void onLoginSuccess() {}
                            @Override
                            public void onLoginCancel() {}
                        });
                        return;
                    }
                    // Only an account whose stored pref_usertype is "2" sends the request. Any
                    // other type gets a toast asking for an ordinary user account instead.
                    if (PrefsUtils.getString2("pref_usertype").equals("2")) {
                        // Set before the request goes out, so it becomes true whether or not the
                        // add succeeds.
                        CartInsertHelper.cartShown = true;
                        String url = ApiUrls.buildSignedUrl(ApiUrls.addCartUrl, getUserId2(), storeId, "1", "", suitInfo.blId);
                        LogUtils.w("=========" + url);
                        showLoading();
                        HttpClient2.get2(url, new HttpCallback() {
                            @Override
                            public void onSuccess(String responseInfo) {
                                hideLoading();
                                // Code "0" counts as success, shows a toast and bumps the cart
                                // badge through RedCircleManager. Every other code, "33" included,
                                // ends in the same stock-shortage toast, and codes other than "33"
                                // are also logged.
                                if (JsonResponseParser.getCode(responseInfo).equals("0")) {
                                    ToastUtils.show("添加成功");
                                    RedCircleManager.getInstance().addGoods("1");
                                } else {
                                    if ("33".equals(JsonResponseParser.getCode(responseInfo))) {
                                        ToastUtils.show("库存不足");
                                    } else {
                                        LogUtils.w(JsonResponseParser.getCode(responseInfo));
                                        ToastUtils.show("库存不足");
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                hideLoading();
                                ToastUtils.showRes(R.string.network_error);
                                LogUtils.w(e.toString());
                            }
                        });
                    } else {
                        ToastUtils.show("请使用普通用户账号加入购物车");
                    }
                }
            });
            return view;
        }

        /**
         * Created anew in each getView call and captured by that row's listeners, which is how
         * they reach the row's views.
         */
        public class ViewHolder {
            RelativeLayout shrinkLayout;
            TextView shrinkName;
            TextView shrinkPrice;
            ImageView shrinkArrow;
            LinearLayout spreadLayout;
            RelativeLayout spreadHeader;
            TextView spreadName;
            ImageView spreadArrow;
            ListViewForScrollView drugListView;
            TextView spreadPrice;
            TextView spreadOldPrice;
            TextView spreadDiscount;
            Button addButton;
        }
    }
}
