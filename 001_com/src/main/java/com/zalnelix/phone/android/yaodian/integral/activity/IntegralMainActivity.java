/*
 * Drives the points-mall screen, after making sure the user is signed in. loadMallData fetches the
 * mall home data into integralMall, and bindMallData shows or hides four sections from it: award
 * marquee, earn-points pager, points-purchase grid and exchange list. An exchange runs as a chain
 * of steps: onExchange records the item, loadDefaultAddress finds an address, showAddressDialog
 * lets the user change it, showConfirmDialog asks for confirmation, and exchange sends the
 * request. addressId, exchangePosition and integralMall are shared across these steps. Address
 * pickers report back through onActivityResult with request codes 1002 and 1003.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.activity.DrugDetailActivity;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.adapter.IntegralBuyAdapter;
import com.zalnelix.phone.android.yaodian.integral.adapter.IntegralExchangeAdapter;
import com.zalnelix.phone.android.yaodian.integral.entity.IntegralMall;
import com.zalnelix.phone.android.yaodian.me.activity.AddAddressActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyRightActivity;
import com.zalnelix.phone.android.yaodian.me.entity.AddressList;
import com.zalnelix.phone.android.yaodian.me.entity.AddressListData;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.activity.BaseActivity;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.util.DensityUtil;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.NetworkUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ProgressDialogUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.ToastUtils;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ListUtils;
import com.zalnelix.phone.android.yaodian.pubblico.view.ConfirmDialog;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeView;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;
import com.zalnelix.phone.android.yaodian.store.adapter.QuickSearchPagerAdapter;
import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The {position} path segment arrives as the "position" extra, which initView reads into
 * deepLinkPosition.
 */
@DeepLink("drugstore://shop.example/integralMall/{position}")
public class IntegralMainActivity extends BaseActivity implements IntegralExchangeAdapter.ExchangeListener {
    @BindView(R.id.tv_more_discount) TextView tvMoreDiscount;
    @BindView(R.id.sv_integral_mall) PullToRefreshScrollView svIntegralMall;
    @BindView(R.id.vp_integral_earn) ViewPager vpIntegralEarn;
    @BindView(R.id.mv_award) MarqueeView mvAward;
    @BindView(R.id.indicator_integral_earn) CirclePageIndicator indicatorIntegralEarn;
    @BindView(R.id.tv_usable_integral) TextView tvUsableIntegral;
    @BindView(R.id.lv_integral_exchange) ListViewForScrollView lvIntegralExchange;
    @BindView(R.id.gv_integral_buy) GridViewForScrollView gvIntegralBuy;
    @BindView(R.id.ll_integral_award) LinearLayout llIntegralAward;
    @BindView(R.id.ll_integral_earn) LinearLayout llIntegralEarn;
    @BindView(R.id.ll_integral_buy) LinearLayout llIntegralBuy;
    @BindView(R.id.ll_integral_exchange) LinearLayout llIntegralExchange;

    /**
     * Latest parsed mall data; stays null until the first successful load with code "0", and is
     * replaced on every later success.
     */
    private IntegralMall integralMall;
    /**
     * Address sent with an exchange; set by the default-address lookup or by an address returned
     * from a picker screen.
     */
    private String addressId;
    private IntegralExchangeAdapter exchangeAdapter;
    /**
     * addressDialog is built once and reused; successDialog is rebuilt each time, after any
     * previous one is dismissed.
     */
    private ConfirmDialog addressDialog, successDialog;
    /**
     * Index into integralMall.exchangeList of the item being exchanged; showConfirmDialog reads it
     * once the address steps finish.
     */
    private int exchangePosition;
    /**
     * Text views inside addressDialog, kept so later calls only change their text and the "next"
     * button can read back what is shown.
     */
    private TextView nameView, phoneView, addressView;
    /**
     * True until a load succeeds, and reset to true on failure; it chooses between the full-screen
     * loading view and ending the pull-to-refresh animation.
     */
    private boolean firstLoad = true;
    /**
     * Path value from a deep link; "1" makes every bind scroll to the exchange section.
     */
    private String deepLinkPosition;
    private IntegralBuyAdapter buyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_main);
        initView();

        // Data loads only for a signed-in user; otherwise loading waits for the login callback.
        if (isLoggedIn()) {
            loadMallData();
        } else {
            LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener(){
                @Override
                public void onLoginSuccess() {
                    loadMallData();
                }

                @Override
                public void onLoginCancel() {
                    // Cancelling login closes the screen, because the mall needs a user id for its
                    // requests.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1001 mirrors the login outcome: success reloads the data and cancellation
        // leaves the screen.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadMallData();
        }
        if (requestCode == 1001 && resultCode == RESULT_CANCELED) {
            finish();
        }
        // 1002 comes from adding an address and 1003 from picking one; both return the chosen
        // address under "addressInfo".
        if ((requestCode == 1002 || requestCode == 1003) && resultCode == RESULT_OK) {
            AddressList address= (AddressList) data.getSerializableExtra("addressInfo");
            if (address!= null) {
                addressId = address.addressId;
                // The street and house fields are joined with no separator to form the display
                // address.
                showAddressDialog(address.userName, address.cellPhone, address.street+address.house);
            }else {
                // If no address came back, the default address is fetched again so the exchange
                // flow can continue.
                loadDefaultAddress();
            }
        }
    }

    /**
     * onResume opens and onPause closes the analytics page under the same name, so the visit is
     * timed while the screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("积分商城");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("积分商城");
    }

    private void initView() {
        ButterKnife.bind(this);
        showBackButton();
        showTitle("积分商城");
        showRightTextButton("积分规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the rules button are ignored until mall data with a rules URL has
                // loaded.
                if (integralMall == null || TextUtils.isEmpty(integralMall.integralUrl)) return;
                ActivityLauncher.openWebNoShare(context, "积分规则", integralMall.integralUrl);
            }
        });

        Intent intent = getIntent();
        // The path parameter is read only when the intent carries the deep-link flag; otherwise
        // deepLinkPosition stays null and no automatic scroll happens.
        boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            Bundle b = intent.getExtras();
            deepLinkPosition = b.getString("position");
        }

        // Pulling to refresh reloads the whole mall. Because firstLoad is false by then, the
        // response ends the refresh animation instead of hiding a loading view.
        svIntegralMall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMallData();
            }
        });
    }

    // setup earn-points view pager
    private void setupEarnPager(List<QuickSearches> functions) {
        ViewGroup.LayoutParams layoutParams = vpIntegralEarn.getLayoutParams();
        // More than four entries need a second row, so the pager doubles to 164dp. For example, 5
        // entries give 164dp and 4 give 82dp.
        if (functions.size() > 4) {
            layoutParams.height = DensityUtil.dpToPx(context, 82f * 2);
            vpIntegralEarn.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = DensityUtil.dpToPx(context, 82f );
            vpIntegralEarn.setLayoutParams(layoutParams);
        }

        // Entries are grouped eight per page, which fits two rows.
        QuickSearchPagerAdapter adapter = new QuickSearchPagerAdapter(context, ListUtils.splitListNew(functions, 8));
        vpIntegralEarn.setAdapter(adapter);

        // The page indicator appears only when there are more than eight entries, that is, when
        // there is more than one page.
        if (functions.size() > 8) {
            indicatorIntegralEarn.setVisibility(View.VISIBLE);
            indicatorIntegralEarn.setViewPager(vpIntegralEarn, 0);
        } else {
            indicatorIntegralEarn.setVisibility(View.GONE);
        }
    }

    // setup grid
    private void setupBuyGrid(final List<IntegralMall.IntegralGoods> goods) {
        // The "more" link, which opens the full purchase list, appears only when there is at least
        // one item.
        if (goods.size() > 0) {
            tvMoreDiscount.setVisibility(View.VISIBLE);
            tvMoreDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IntegralBuyActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            tvMoreDiscount.setVisibility(View.GONE);
        }

        List<IntegralMall.IntegralGoods> list;
        // The grid shows at most six items. subList is a prefix of goods, so a clicked position
        // indexes goods directly.
        if (goods.size() > 6) {
            list = goods.subList(0, 6);
        } else {
            list = goods;
        }

        buyAdapter = new IntegralBuyAdapter(this, list);
        gvIntegralBuy.setAdapter(buyAdapter);

        gvIntegralBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DrugDetailActivity.class);
                // The product id and store id are passed to the drug detail screen.
                intent.putExtra("id", goods.get(position).drugId);
                intent.putExtra("storeId", goods.get(position).storeId);
                startActivity(intent);
            }
        });
    }

    // setup exchange list
    private void setupExchangeList(List<IntegralMall.IntegralExchange> goods) {
        // Shows the user's usable point balance from the mall data next to the exchange list.
        tvUsableIntegral.setText(integralMall.jifen);
        // The activity passes itself as the listener, so the adapter's exchange taps reach
        // onExchange.
        exchangeAdapter = new IntegralExchangeAdapter(this, goods, this);
        lvIntegralExchange.setAdapter(exchangeAdapter);
    }

    @Override
    public void onExchange(int position) {
        exchangePosition = position;
        // Only items marked "1" start the address flow; taps on other items only update
        // exchangePosition.
        if ("1".equals(integralMall.exchangeList.get(position).isExchange)) {
            loadDefaultAddress();
        }
    }

    /**
     * 兑换商品
     * @param exId 兑换商品的ID
     */
    private void exchange(String exId) {
        // The request carries the item id, user id and the addressId chosen in the earlier
        // dialogs.
        String url = ApiUrls.buildSignedUrl(ApiUrls.equityExchangeUrl, exId, getUserId2(), addressId);
        ProgressDialogUtils.showLoading(context);
        LogUtils.e("exchange url = "+url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.dismissLoading();
                String code = JsonResponseParser.getCode(response);
                // "0" means the exchange succeeded; any other code shows the server's message as a
                // toast.
                switch (code) {
                    //成功
                    case "0":
                        // Reloading refreshes the point balance and item states after the
                        // exchange.
                        loadMallData();
                        showExchangeSuccess();
                        break;
                    //失败
                    default:
                        ToastUtils.show(JsonResponseParser.getMsg(response));
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismissLoading();
                e.printStackTrace();
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }

    /**配送地址默认选择*/
    private void loadDefaultAddress() {
        // Loads the user's address list to find the default address, which starts the address
        // dialog step of an exchange.
        userId = getUserId2();
        showLoading();
        String url = ApiUrls.buildSignedUrl(ApiUrls.newUserAddressUrl, userId, "");
        LogUtils.e("========="+url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (JsonResponseParser.isOk(response)) {
                    LogUtils.e("========有数据");
                    AddressListData addressListData = JsonResponseParser.parse(response, AddressListData.class);
                    List<AddressList> addressList;
                    // The dialog opens only for entries whose isDefault is "1". With several such
                    // entries, each call reuses addressDialog, so the last one's values and
                    // addressId remain.
                    if (addressListData != null && (addressList = addressListData.addressList) != null && addressList.size() > 0) {
                        for (int i = 0; i < addressListData.addressList.size(); i++) {
                            if ("1".equals(addressListData.addressList.get(i).isDefault)) {
                                addressId = addressListData.addressList.get(i).addressId;
                                showAddressDialog(addressListData.addressList.get(i).userName, addressListData.addressList.get(i).cellPhone, addressListData.addressList.get(i).street+addressListData.addressList.get(i).house);
                            }
                        }
                    } else {
                        // An empty or missing list prompts the user to create an address, and the
                        // result returns under request code 1002.
                        ConfirmDialog confirmDialog = new ConfirmDialog(context);
                        confirmDialog.setTitle("还未添加收货地址哦");
                        confirmDialog.setMessage("需要收货地址，兑换成功后才能正常发货");
                        confirmDialog.setButtonText("新建收货地址");
                        confirmDialog.setButtonListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context,AddAddressActivity.class);
                                startActivityForResult(intent,1002);
                                dialog.dismiss();
                            }
                        });
                        if (!confirmDialog.isShowing()) confirmDialog.show();
                    }
                    hideLoading();
                } else {
                    // A response that is not OK gets the same add-address prompt as an empty list.
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.setTitle("还未添加收货地址哦");
                    confirmDialog.setMessage("需要收货地址，兑换成功后才能正常发货");
                    confirmDialog.setButtonText("新建收货地址");
                    confirmDialog.setButtonListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context,AddAddressActivity.class);
                            startActivityForResult(intent,1002);
                            dialog.dismiss();
                        }
                    });
                    if (!confirmDialog.isShowing()) confirmDialog.show();
                }
            }

            @Override
            public void onError(Exception e) {
                // A network failure only shows a toast, so the exchange flow stops here.
                hideLoading();
                LogUtils.e("获取收货地址错误："+e.getMessage());
                ToastUtils.showRes(R.string.network_error);
            }
        });
    }


    /**
     * 绑定数据
     * 1.marquee 跑马灯
     * 2.functions 赚积分
     * 3.integralGoodsList 积分换购
     * 4.exchangeList 积分兑换
     */
    private void bindMallData() {
        // A section is hidden when its list is null or empty, so each setup method only ever
        // receives a non-empty list.
        if (integralMall.messageList != null && integralMall.messageList.size() > 0) {
            llIntegralAward.setVisibility(View.VISIBLE);
            startAwardMarquee(integralMall.messageList);
        } else {
            llIntegralAward.setVisibility(View.GONE);
        }
        if (integralMall.functions != null && integralMall.functions.size() > 0) {
            llIntegralEarn.setVisibility(View.VISIBLE);
            setupEarnPager(integralMall.functions);
        } else {
            llIntegralEarn.setVisibility(View.GONE);
        }
        if (integralMall.integralGoodsList != null && integralMall.integralGoodsList.size() > 0) {
            llIntegralBuy.setVisibility(View.VISIBLE);
            setupBuyGrid(integralMall.integralGoodsList);
        } else {
            llIntegralBuy.setVisibility(View.GONE);
        }
        if (integralMall.exchangeList != null && integralMall.exchangeList.size() > 0) {
            llIntegralExchange.setVisibility(View.VISIBLE);
            setupExchangeList(integralMall.exchangeList);
        } else {
            llIntegralExchange.setVisibility(View.GONE);
        }
        // The scroll checks run after every bind, including refreshes, because deepLinkPosition
        // and the intent extra stay in place.
        if ("1".equals(deepLinkPosition)) {
            scrollToExchange();
        }
        if (getIntent().getBooleanExtra("goIntegralBuy", false)) {
            scrollToBuy();
        }
    }

    /**
     * 加载积分商城首页数据
     */
    private void loadMallData() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.jifenHomeUrl, getUserId2());
        // The loading view appears only for the first load, or for the first load after a failure.
        if (firstLoad) {
            showLoading();
        }
        LogUtils.w(url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (firstLoad) {
                    hideLoading();
                    firstLoad = false;
                } else {
                    svIntegralMall.onRefreshComplete();
                }
                String code = JsonResponseParser.getCode(response);
                // A code other than "0" leaves integralMall and the visible sections unchanged.
                switch (code) {
                    case "0":
                        integralMall = JsonResponseParser.parse(response, IntegralMall.class);
                        bindMallData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // Resetting firstLoad makes the retry show the loading view again.
                firstLoad = true;
                hideLoading();
                svIntegralMall.onRefreshComplete();
                // The retry view appears only when the device is offline. Other failures just stop
                // the spinner and the refresh.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showNetworkError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMallData();
                        }
                    });
                }
            }
        });
    }

    private void showExchangeSuccess() {
        // Dismissing the previous dialog keeps success dialogs from stacking if exchanges succeed
        // one after another.
        if (successDialog != null) {
            successDialog.dismiss();
        }
        successDialog = new ConfirmDialog(this);
        successDialog.setMessage("兑换成功");
        successDialog.setButtonText("查看我的权益");
        successDialog.setButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, MyRightActivity.class);
                startActivity(intent);
                successDialog.dismiss();
            }
        });
        // The dialog cannot be cancelled, so only its button closes it, and that also opens the
        // rights screen.
        successDialog.setCancelable(false);
        successDialog.show();
    }

    private void scrollToBuy() {
        // Posting runs the scroll after the pending layout pass, so getTop reflects the newly
        // bound sections.
        svIntegralMall.post(new Runnable() {
            @Override
            public void run() {
                svIntegralMall.getRefreshableView().smoothScrollTo(0, llIntegralBuy.getTop());
            }
        });
    }

    private void scrollToExchange() {
        svIntegralMall.post(new Runnable() {
            @Override
            public void run() {
                svIntegralMall.getRefreshableView().smoothScrollTo(0, llIntegralExchange.getTop());
            }
        });
    }

    //显示收货人信息
    private void showConfirmDialog(String name, String phone, String address) {
        // Uses local views from its own layout; they shadow the fields that belong to
        // addressDialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(context, R.layout.dialog_exchange_comfirm);
        TextView nameView = (TextView) confirmDialog.findViewById(R.id.tv_delivery_name);
        TextView phoneView = (TextView) confirmDialog.findViewById(R.id.tv_delivery_phone);
        TextView addressView = (TextView) confirmDialog.findViewById(R.id.tv_delivery_address);


        nameView.setText(name);
        phoneView.setText(phone);
        addressView.setText(address);

        confirmDialog.setTitle("确定要兑换吗？");
        confirmDialog.setButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Exchanges the item at exchangePosition in the current integralMall, using the
                // addressId set earlier.
                exchange(integralMall.exchangeList.get(exchangePosition).exId);
            }
        });
        if (!confirmDialog.isShowing()) confirmDialog.show();
    }

    /**
     * 选择地址
     * @param name 收货人
     * @param phone 电话
     * @param address 地址
     */
    private void showAddressDialog(String name, String phone, String address) {
        // The dialog and its listeners are created on the first call only; later calls update just
        // the three text views.
        if (addressDialog == null) {
            addressDialog = new ConfirmDialog(context, R.layout.dialog_choose_address);
            nameView = (TextView) addressDialog.findViewById(R.id.tv_delivery_name);
            phoneView = (TextView) addressDialog.findViewById(R.id.tv_delivery_phone);
            addressView = (TextView) addressDialog.findViewById(R.id.tv_delivery_address);
            addressDialog.setTitle("请选择收货地址");
            addressDialog.setNoCancelButton();
            addressDialog.setButtonText("下一步");
            addressDialog.setButtonListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The confirmation shows the text as displayed here, so the phone number
                    // arrives already masked.
                    showConfirmDialog(nameView.getText().toString(), phoneView.getText().toString(), addressView.getText().toString());
                }
            });
            addressDialog.findViewById(R.id.ll_address_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking another address returns under request code 1003, which calls
                    // showAddressDialog again with the choice.
                    Intent intent = new Intent(context,MyAddressActivity.class);
                    intent.putExtra("select","1");
                    startActivityForResult(intent,1003);
                }
            });
        }
        nameView.setText(name);
        // Numbers of 11 or more characters keep the leading part and the last four, and hide the
        // four before those. For example, "12345678901" becomes "123****8901". Shorter numbers are
        // shown unchanged.
        if (phone.length()>=11){
            phone = phone.substring(0,phone.length()-8)+"****"+phone.substring(phone.length()-4,phone.length());
            phoneView.setText(phone);
        }else {
            phoneView.setText(phone);
        }

        addressView.setText(address);
        if (!addressDialog.isShowing()) addressDialog.show();
    }

    private void startAwardMarquee(List<IntegralMall.IntegralAward> awards) {
        // Sets the marquee to flip every 1000 ms, then takes each award's information string as
        // one notice.
        mvAward.setFlipInterval(1000);
        List<String> info = new ArrayList<>();
        for (IntegralMall.IntegralAward a : awards) {
            info.add(a.information);
        }
        mvAward.showNotices(info);
    }
}
