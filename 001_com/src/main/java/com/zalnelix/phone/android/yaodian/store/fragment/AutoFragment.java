/*
 * Shows a pull-to-refresh list of goods that the user can buy for themselves or reprice and share,
 * with header views above it for a guide link, a navigation grid and two rows of category tabs.
 * loadGoods fetches the page setup (guide URL, navigation entries, category lists and a first
 * batch of goods) and rebuilds the headers. loadGoodsPage fetches goods in pages of 20, using the
 * queryType, thirdClassId and pageIndex fields that the tabs, the filter popup and pull gestures
 * set. Picking a top tab loads its sub-categories into the second tab row, and picking one of
 * those reloads the goods. The price dialog checks the entered price against cost, saves it with a
 * validity period and opens a share dialog, while adding to the cart refreshes the cart badge on
 * MainActivity.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.store.activity.IndexNavigateGoodsActivity;
import com.zalnelix.phone.android.yaodian.me.activity.AutoGoodsDetailActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.AutoGoodsAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.AutoClassData;
import com.zalnelix.phone.android.yaodian.me.entity.AutoGoodsEntity;
import com.zalnelix.phone.android.yaodian.me.entity.AutoGoodsEntityData;
import com.zalnelix.phone.android.yaodian.message.common.CustomerServiceHelper;
import com.zalnelix.phone.android.yaodian.pubblico.activity.MainActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ShareManager;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.store.adapter.AutoFilterAdapter;
import com.zalnelix.phone.android.yaodian.store.adapter.AutoNavigatorAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.AutoClass;
import com.zalnelix.phone.android.yaodian.store.entity.AutoNav;
import com.zalnelix.phone.android.yaodian.store.entity.CartNumber;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AutoFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R.id.right_text)
    TextView rightTitle;
    /**
     * Anchor below which the filter popup drops down.
     */
    @BindView(R.id.layout_title)
    View layoutTitle;
    /**
     * Its inner ListView carries every header view, so item click positions count the headers as
     * well as the goods.
     */
    @BindView(R.id.lv_goods)
    PullToRefreshListView mGoodsLv;

    /**
     * Header views are kept in fields so they can be removed by reference; the nav, tab and empty
     * headers are inflated again each time they are added, while the tip header is added once in
     * initListView and never removed.
     */
    private View tipHeaderView;
    private View emptyHeaderView;
    private View navHeaderView;
    private View tabHeaderView;
    private View fragmentView;

    private TabLayout firstTab;
    private TabLayout secondTab;
    private ImageView arrowImage;
    private View filterView;
    /**
     * Built the first time the arrow is tapped and reused on every later tap.
     */
    private PopupWindow filterPopup;
    private ListView filterList;
    private AutoFilterAdapter filterAdapter;

    private AutoGoodsAdapter goodsAdapter;

    /**
     * customPrice and period are filled by the price dialog and read by saveCustomPrice, so they
     * must be set before that call.
     */
    private String customPrice = "";
    private String period = "";
    private String integralUrl = "";
    /**
     * Sent as-is in the goods URL: "" after a pull-down, "1" when the tab with class id "0" is
     * picked, and "3" after a sub-category or filter pick.
     */
    private String queryType = "";
    /**
     * Id of the selected sub-category tab, cleared when a top tab without sub-categories is picked
     * or the list is pulled down.
     */
    private String thirdClassId = "";
    /**
     * Top-level class last picked from a tab or the filter; the filter popup highlights it.
     */
    private String classId = "";

    /**
     * Zero-based page number; the request offset is pageIndex * 20.
     */
    private int pageIndex = 0;

    /**
     * Backs goodsAdapter, so every change must be followed by notifyDataSetChanged.
     */
    private List<AutoGoodsEntity> goodsList = new ArrayList<>();

    /**
     * Its size decides both whether the nav grid header is shown and how many list positions the
     * click handler skips.
     */
    private List<AutoNav> navList = new ArrayList<>();

    /**
     * Rows of the filter popup.
     */
    private List<AutoClass> firstClassList = new ArrayList<>();

    /**
     * One tab per entry is added to firstTab in this order, and the filter popup finds a tab by
     * its index here.
     */
    private List<AutoClass> secondClassList = new ArrayList<>();

    /**
     * Sub-categories of the selected top tab; one tab per entry goes into secondTab.
     */
    private List<AutoClass> thirdClassList = new ArrayList<>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initListView must run before both loads because their callbacks use goodsAdapter. It
        // also adds the tip header first, so that header stays topmost.
        super.onActivityCreated(savedInstanceState);
        Log.e("devtag","AutoFragment onActivityCreated = ");
        initListView();
        loadGoods();
        loadGoodsPage(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        fragmentView=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_auto, container, false);
        // Binding has to happen here, before onActivityCreated uses rightTitle, layoutTitle and
        // mGoodsLv.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, so network callbacks that arrive later find
        // mGoodsLv null and return early.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lays the nav entries out in one grid row, with one column per entry; for example, 4 entries
     * give 4 columns. Tapping an entry opens IndexNavigateGoodsActivity with that entry's navId.
     */
    private void addNavigatorHeader() {
        navHeaderView = LayoutInflater.from(context).inflate(R.layout.auto_goods_header_navigator, null);

        GridView grid = (GridViewForScrollView) navHeaderView.findViewById(R.id.grid_navigator);
        grid.setAdapter(new AutoNavigatorAdapter(context, navList));
        grid.setNumColumns(navList.size());

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(context, IndexNavigateGoodsActivity.class);
                intent.putExtra("navId", navList.get(position).navId);
                startActivity(intent);
            }
        });

        mGoodsLv.getRefreshableView().addHeaderView(navHeaderView);
    }


    private void loadGoods(){
        // Fetches the page setup. On code "0" it replaces the nav, second-class, goods and
        // first-class lists and rebuilds the nav and tab headers.
        this.showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.autoGoodsActivityUrl, getUserId());
        Log.e("devtag","getAutoActivity = "+url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                hideLoading();
                if (mGoodsLv == null) {
                    return;
                }
                mGoodsLv.onRefreshComplete();
                // The old nav, tab and empty headers are removed before new ones are added, so a
                // pull-down does not stack copies. The tip header stays in place.
                removeAllHeaders();
                removeEmptyHeader();
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":

                        AutoGoodsEntityData data = JsonResponseParser.parse(json, AutoGoodsEntityData.class);

                        integralUrl = data.integralUrl;

                        navList.clear();
                        navList.addAll(data.navList);

                        // The grid is shown only for two or more entries. The item click offset in
                        // initListView uses the same size > 1 test, so the two must change
                        // together.
                        if (navList != null && navList.size() > 1) {
                            addNavigatorHeader();
                        }

                        // tab

                        secondClassList.clear();
                        secondClassList.addAll(data.secondClassList);
                        // Runs after secondClassList is refilled, because it creates one tab per
                        // entry.
                        addTabHeader();

                        goodsList.clear();
                        goodsList.addAll(data.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();

                        firstClassList.clear();
                        firstClassList.addAll(data.firstClassList);

                        // A full first batch of 20 turns pull-up on, and 19 or fewer turns it off.
                        if (data.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }

                        break;
                    case "7":
                        // Code "7" is treated as no further data: pull-up is turned off if goods
                        // are already listed, and nothing is cleared.
                        if (goodsList.size() != 0) {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                hideLoading();
                if (mGoodsLv == null) {
                    return;
                }
                // The nav header and navList are cleared together, so the click offset drops back
                // to 3 and matches the headers left in the list.
                removeNavHeader();
                navList.clear();
                showNoData();
            }
        });

    }

    private void refreshCartCount() {
        // Any response code other than "0" sets the badge to 0. A cartNum that is not an integer
        // makes parseInt throw, and a host that is not MainActivity makes the cast throw.
        String url = ApiUrls.buildSignedUrl(ApiUrls.cartNumUrl, userId);
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                int cartCount = 0;
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        CartNumber cartNumber = JsonResponseParser.parse(json, CartNumber.class);
                        cartCount = Integer.parseInt(cartNumber.cartNum);
                        break;
                    default:
                        break;
                }
                ((MainActivity) getActivity()).setCartBadge("" + cartCount);
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }
        });
    }
    private void addTabHeader() {
        // Builds the two tab rows; the arrow image opens the filter popup.
        tabHeaderView = LayoutInflater.from(context).inflate(R.layout.auto_goods_header_tab, null);
        firstTab = (TabLayout) tabHeaderView.findViewById(R.id.first_tab);
        secondTab = (TabLayout) tabHeaderView.findViewById(R.id.second_tab);
        arrowImage = (ImageView) tabHeaderView.findViewById(R.id.image_arrow);

        arrowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });

        // The listener is registered before the loop below adds tabs. TabLayout selects the first
        // tab added, so onTabSelected fires for it and its goods or sub-categories load straight
        // away.
        firstTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The old sub-tabs and their listener are cleared first, so the previous top tab's
                // listener does not react to the rebuilt row and listeners do not pile up.
                secondTab.removeAllTabs();
                secondTab.clearOnTabSelectedListeners();

                AutoClass autoClass = (AutoClass) tab.getTag();
                // Class id "0" fetches no sub-categories: the second row is hidden, queryType
                // becomes "1" and goods reload from page 0. Any other class records classId and
                // fetches its sub-categories, and the goods reload then comes from the sub-tab
                // selection.
                if (autoClass.classId.equals("0")) {
                    secondTab.setVisibility(View.GONE);
                    queryType = "1";
                    thirdClassId = "";
                    loadGoodsPage(true);
                } else {
                    classId = autoClass.classId;
                    loadThirdClass(autoClass.classId);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        for (AutoClass autoClass : secondClassList) {
            TabLayout.Tab tab = firstTab.newTab();
            tab.setTag(autoClass);
            tab.setText(autoClass.className);
            firstTab.addTab(tab);
        }

        mGoodsLv.getRefreshableView().addHeaderView(tabHeaderView);
    }

    private void addTipHeader() {
        // Tapping the tip opens integralUrl in a web page without sharing. The field is read at
        // tap time, so the value from the latest loadGoods is used.
        tipHeaderView = LayoutInflater.from(context).inflate(R.layout.auto_goods_heade_title, null);

        tipHeaderView.findViewById(R.id.layout_auto_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.openWebNoShare(context, "操作指南", integralUrl);
            }
        });

        mGoodsLv.getRefreshableView().addHeaderView(tipHeaderView);
    }

    private void removeEmptyHeader() {
        mGoodsLv.getRefreshableView().removeHeaderView(emptyHeaderView);
    }

    private void initListView() {
        // The right-hand title text opens customer service.
        rightTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomerServiceHelper.startCustomerService(context);
            }
        });

        goodsAdapter = new AutoGoodsAdapter(context, goodsList);
        // Self-buy adds the goods to the cart. Edit-price seeds customPrice with the current
        // retail price before opening the dialog.
        goodsAdapter.setBtnClick(new AutoGoodsAdapter.ButtonClickListener() {

            @Override
            public void onSelfBuy(AutoGoodsEntity autoGoodsEntity) {
                addToCart(autoGoodsEntity);
            }

            @Override
            public void onEditPrice(AutoGoodsEntity autoGoodsEntity) {
                customPrice = autoGoodsEntity.goodsPrice;
                showPriceDialog(autoGoodsEntity);
            }
        });
        mGoodsLv.setAdapter(goodsAdapter);
        // Only pull-down is enabled here; pull-up is switched on by enablePullUpToLoadMore once a
        // full page has arrived.
        mGoodsLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGoodsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadGoodsPage(false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets the filters and the page, then calls loadGoods. The tab row
                // that call rebuilds selects its first tab, which starts the goods reload.
                queryType = "";
                thirdClassId = "";
                pageIndex = 0;
                loadGoods();
            }
        });
        mGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions below count belong to the list's header views
                int count = 3;
                // For example, with 3 nav entries count is 4, so position 4 opens goodsList index
                // 0.
                if (navList.size() > 1) {
                    count = 4;
                }
                if (position < count) {
                    return;
                }
                Intent intent = new Intent(context, AutoGoodsDetailActivity.class);
                intent.putExtra("goodsDetail", (Serializable) goodsList.get(position - count));
                startActivity(intent);
            }
        });

        addTipHeader();
    }

    private void removeAllHeaders() {
        // The tip header is not removed here, so it survives every reload.
        mGoodsLv.getRefreshableView().removeHeaderView(navHeaderView);
        mGoodsLv.getRefreshableView().removeHeaderView(tabHeaderView);
        mGoodsLv.getRefreshableView().removeHeaderView(emptyHeaderView);
    }

    private void removeNavHeader() {
        mGoodsLv.getRefreshableView().removeHeaderView(navHeaderView);
    }

    private void addEmptyHeader() {
        // Each call inflates a new placeholder and the field points to the newest one, which
        // removeEmptyHeader removes. The 500 px minimum height keeps room under the headers when
        // no goods are listed.
        emptyHeaderView = LayoutInflater.from(context).inflate(R.layout.auto_goods_header_empty, null);
        emptyHeaderView.setMinimumHeight(500);
        mGoodsLv.getRefreshableView().addHeaderView(emptyHeaderView);
    }

    private void showFilterPopup() {
        // Built only once. Later calls just re-highlight classId and show the same popup again.
        if (filterPopup == null) {
            filterView = LayoutInflater.from(context).inflate(R.layout.dialog_auto_filter, null);
            filterList = (ListView) filterView.findViewById(R.id.list);
            filterAdapter = new AutoFilterAdapter(context, firstClassList, classId);
            filterAdapter.setItemClick(new AutoFilterAdapter.OnClassSelectedListener() {
                @Override
                public void onClassSelected(String classNameId) {
                    // Picking a class closes the popup, sets queryType "3" and classId, and
                    // selects the firstTab at the same index as the matching secondClassList
                    // entry. That selection runs onTabSelected, which fetches the class's
                    // sub-categories.
                    filterPopup.dismiss();
                    queryType = "3";
                    classId = classNameId;
                    for (int i = 0; i < secondClassList.size(); i++) {
                        AutoClass cls = secondClassList.get(i);
                        if (cls.classId.equals(classId)) {
                            TabLayout.Tab tab = firstTab.getTabAt(i);
                            tab.select();
                        }
                    }
                }
            });
            filterList.setAdapter(filterAdapter);
            filterView.findViewById(R.id.pop_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterPopup.dismiss();
                }
            });

            ((ImageView) (filterView.findViewById(R.id.image_hide))).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterPopup.dismiss();
                }
            });

            // Focusable popup as wide as the screen. A non-null background together with
            // setOutsideTouchable lets a touch outside the popup dismiss it.
            filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setAnimationStyle(R.style.FilterAnimationFade);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOutsideTouchable(true);
        }
        // The adapter is reused, so the current classId must be set again before each show.
        filterAdapter.setSelectId(classId);
        filterAdapter.notifyDataSetChanged();
        filterPopup.showAsDropDown(layoutTitle);
    }

    private void bindThirdClassTabs() {
        // An empty result hides the second row and leaves the goods unchanged.
        if (thirdClassList != null && thirdClassList.size() > 0) {
            // The listener is added before the tabs, so the first sub-tab is selected as it is
            // added and loads its goods with queryType "3".
            secondTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    queryType = "3";
                    AutoClass autoClass = (AutoClass) tab.getTag();
                    thirdClassId = autoClass.classId;
                    loadGoodsPage(true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
            secondTab.setVisibility(View.VISIBLE);

            for (AutoClass autoClass : thirdClassList) {
                TabLayout.Tab tab = secondTab.newTab();
                tab.setText(autoClass.className);
                tab.setTag(autoClass);
                secondTab.addTab(tab);
            }
        } else {
            secondTab.setVisibility(View.GONE);
        }
    }

    public void reloadGoods() {
        // Reruns the setup load without resetting pageIndex, queryType or thirdClassId.
        loadGoods();
    }

    private void loadThirdClass(final String id) {
        // Fetches the sub-categories of class id. A non-"0" code or a network error is ignored,
        // which leaves the second row without tabs, as onTabSelected emptied it.
        String url = ApiUrls.buildSignedUrl(ApiUrls.thirdGoodsClassUrl, getUserId(), id);
        Log.e("devtag","getThirdClass = "+url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        AutoClassData data = JsonResponseParser.parse(json, AutoClassData.class);
                        thirdClassList.clear();
                        thirdClassList.addAll(data.classList);
                        bindThirdClassTabs();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {

            }
        });
    }

    private void showPriceDialog(final AutoGoodsEntity entity) {
        final ConfirmDialog dialog = new ConfirmDialog(this.context, R.layout.dialog_auto_goods);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setBackgroundResource(android.R.color.transparent);
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dialog width is 80% of the screen; for example, a 1080 px wide screen gives 864 px.
        params.width = ((int) (0.8D * displayMetrics.widthPixels));
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.Dialog);
        dialog.setCanceledOnTouchOutside(true);

        ImageView close = (ImageView) dialog.findViewById(R.id.image_close);

        ImageView img = (ImageView) dialog.findViewById(R.id.iv_title);
        ImageLoader2.load(img,entity.picPath);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final TextView costPrice = (TextView) dialog.findViewById(R.id.tv_cost);
        final TextView price = (TextView) dialog.findViewById(R.id.tv_price);


        final TextView expectProfit = (TextView) dialog.findViewById(R.id.tv_expect_profit);
        costPrice.setText("成本价：¥" + entity.costPrice);
        price.setText("平台零售价：¥" + entity.goodsPrice);


        final EditText priceEdit = (EditText) dialog.findViewById(R.id.et_price);

        final EditText periodEdit = (EditText) dialog.findViewById(R.id.et_period);

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep the input a price: no leading zeros, at most two decimals
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // For example, "05" is cut back to "0" with the cursor after it, while "0.5"
                    // passes.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceEdit.setText(s.subSequence(0, 1));
                        priceEdit.setSelection(1);
                        return;
                    }
                }
                // Any text starting with "." is replaced by "0.", so typing "." into an empty
                // field gives "0." with the cursor after the dot.
                if (s.toString().startsWith(".")) {
                    priceEdit.setText("0.");
                    priceEdit.setSelection(2);
                    return;
                }
                if (s.toString().contains(".")) {
                    // For example, in "12.345" the dot is at index 2 and 6 - 1 - 2 = 3 digits
                    // follow, so the text is cut to its first 5 characters, "12.34". setText runs
                    // this watcher again, and the shortened text then passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        priceEdit.setText(s);
                        priceEdit.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!priceEdit.getText().toString().isEmpty()) {
                    expectProfit.setVisibility(View.VISIBLE);
                    // The profit is worked out with BigDecimal and then shown as a double; for
                    // example, a price of 12.50 with cost 10 shows 2.5. costPrice must parse as a
                    // number.
                    BigDecimal b1 = new BigDecimal(priceEdit.getText()
                            .toString());
                    BigDecimal b2 = new BigDecimal(entity.costPrice);
                    double profit = b1.subtract(b2).doubleValue();
                    expectProfit.setText("预计单件销售赚了：" + profit + "元");
                } else {
                    expectProfit.setVisibility(View.GONE);
                }
            }
        });

        dialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The period is checked before the price, so with both fields empty only the
                // period prompt appears.
                customPrice = priceEdit.getText().toString();
                if (TextUtils.isEmpty(periodEdit.getText().toString())) {
                    ToastUtils.show("请输入您的定价有效期");
                    return;
                }
                period = periodEdit.getText().toString();
                if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                    ToastUtils.show("请输入您的定价");
                    return;
                }
                double cost = Double.parseDouble(entity.costPrice);
                double customize = Double.parseDouble(priceEdit.getText()
                        .toString());
                // For example, with cost 10, an entered 9.9 is rejected and 10 is accepted.
                if (customize < cost) {
                    ToastUtils.show("商品价格不能低于成本价");
                    return;
                }
                customPrice = priceEdit.getText().toString();
                // The entity is updated before the share dialog opens, so the dialog gets the new
                // price and period. The cast requires context to be an Activity.
                entity.customizePrice = customPrice;
                entity.period = period;

                new ShareManager(context, (Activity) context).showAutoGoodsDialog(entity);

                // saveCustomPrice reads the customPrice and period fields set just above.
                saveCustomPrice(entity);
                dialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    private void loadGoodsPage(boolean isRefresh) {
        // A refresh restarts at page 0 with a blocking progress dialog; a load-more asks for the
        // next page.
        if (isRefresh) {
            pageIndex = 0;
            ProgressDialogUtils.showLoading(context);
        } else {
            // Incremented before the request, and onError subtracts it again, so a retry asks for
            // the same page.
            pageIndex++;
        }
        // Asks for 20 items starting at pageIndex * 20; for example, page 2 starts at 40.
        String url = ApiUrls.buildSignedUrl(ApiUrls.autoGoodsUrl, getUserId(), queryType, thirdClassId, "" + pageIndex * 20, "" + 20);
        Log.e("devtag","getAutoGoods = "+url);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                if (mGoodsLv == null) {
                    ProgressDialogUtils.dismissLoading();
                    return;
                }
                removeEmptyHeader();
                // A refresh clears the list only when the response arrives, so the old goods stay
                // visible while it loads. A load-more turns pull-up off first, and the check below
                // turns it back on only after a full page.
                if (isRefresh) {
                    ProgressDialogUtils.dismissLoading();
                    goodsList.clear();
                } else {
                    mGoodsLv.disablePullUpToLoadMore();
                }
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        AutoGoodsEntityData data = JsonResponseParser.parse(json, AutoGoodsEntityData.class);
                        goodsList.addAll(data.bigSearchList);
                        goodsAdapter.notifyDataSetChanged();
                        // The placeholder shows when code "0" leaves the list empty.
                        if (goodsList.size() == 0) {
                            addEmptyHeader();
                        }
                        if (data.bigSearchList.size() >= 20) {
                            mGoodsLv.enablePullUpToLoadMore();
                        } else {
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    case "7":
                        // Code "7" shows the placeholder for an empty list. Otherwise it keeps the
                        // listed goods and stops further pull-ups.
                        if (goodsList.size() == 0) {
                            addEmptyHeader();
                        } else {
                            removeEmptyHeader();
                            mGoodsLv.disablePullUpToLoadMore();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                if (!isRefresh) {
                    pageIndex--;
                }
                // A retry view is offered only when there is no network; other failures are only
                // logged.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadGoodsPage(true);
                        }
                    });
                }
                ex.printStackTrace();
            }
        });
    }

    /**
     * 保存自己的定价
     */
    private void saveCustomPrice(AutoGoodsEntity entity){
        // Saves customPrice and period for the goods' storeId and drugId. On a code other than "0"
        // the server message is shown, and on a network failure a network-error toast is shown.
        String url = ApiUrls.buildSignedUrl(ApiUrls.makeGoodsPriceUrl, getUserId(),entity.storeId,entity.drugId,customPrice,period);
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(json));
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ex.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**
     * 加入购物车
     *
     * @param entity 商品
     */
    private void addToCart(AutoGoodsEntity entity) {
        // On code "0" a success toast is shown and the cart badge is refreshed; any other code
        // shows the server message.
        String drugId = entity.drugId;
        // The trailing literal arguments are passed into the signed URL as they are.
        String url = ApiUrls.buildSignedUrl(ApiUrls.addCartWithChemistUrl, userId,entity.storeId, drugId,
                "1", "1", "", "6");
        ProgressDialogUtils.showLoading(context);
        HttpClient2.get2(url, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(json);
                switch (code) {
                    case "0":
                        ToastUtils.show("已成功加入购物车");
                        refreshCartCount();
                        break;
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(json));
                        break;
                }
            }

            @Override
            public void onError(Exception ex) {
                ProgressDialogUtils.dismissLoading();
                ex.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }
}
