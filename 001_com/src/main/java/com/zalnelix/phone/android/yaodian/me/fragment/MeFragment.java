/*
 * Builds the 我的 tab from one myIndex reply and decides which parts each user sees. onCreateView
 * binds the views and builds four entry grids with entryGrid, and every grid click goes through
 * open. The integral, tool and function entries are fixed, while showUser rebuilds the order
 * entries each time it runs. onResume calls loadData, which shows the pocket picture from
 * preferences and loads the unread count; for a logged-in user it also fetches myIndex and passes
 * the result to showUser, while a logged-out user gets showUser(null). login runs loadData again
 * after a successful sign-in, and open sends a logged-out user to login for every target except
 * settings.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.util.LogUtils;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralMainActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralSignInActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.IntegralTaskActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.QuestionAnswerActivity;
import com.zalnelix.phone.android.yaodian.integral.activity.CashTaskActivity;
import com.zalnelix.phone.android.yaodian.me.activity.ComplainActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyAddressActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyArticleActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyCommentsActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyHongbaoActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyOrdersActivityNew;
import com.zalnelix.phone.android.yaodian.me.activity.MyStoreListActivity;
import com.zalnelix.phone.android.yaodian.me.activity.OnlineConsultationActivity;
import com.zalnelix.phone.android.yaodian.me.activity.SalseClerkFansActivity;
import com.zalnelix.phone.android.yaodian.me.activity.UserHomepageActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.RoleAuthenticatedActivity;
import com.zalnelix.phone.android.yaodian.me.activity.certification.SelectRoleActivity;
import com.zalnelix.phone.android.yaodian.me.activity.takepic.TakePicIndexActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.CertificationAreaActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyBusinessCardActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyCollectionActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyCouponActivity;
import com.zalnelix.phone.android.yaodian.me.activity.MyWalletActivity;
import com.zalnelix.phone.android.yaodian.me.activity.SettingsActivity;
import com.zalnelix.phone.android.yaodian.me.activity.UserInfoActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.IncomeConsultActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.IncomeServiceActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.MyIncomeActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.MyIntegralActivity;
import com.zalnelix.phone.android.yaodian.me.activity.wallet.ShareOrderActivity;
import com.zalnelix.phone.android.yaodian.me.adapter.MyFunctionAdapter;
import com.zalnelix.phone.android.yaodian.me.entity.MyFunction;
import com.zalnelix.phone.android.yaodian.me.entity.UserIdentity;
import com.zalnelix.phone.android.yaodian.me.entity.UserInfoData;
import com.zalnelix.phone.android.yaodian.message.activity.MessageActivity;
import com.zalnelix.phone.android.yaodian.pubblico.LoginMgr;
import com.zalnelix.phone.android.yaodian.pubblico.common.ActivityLauncher;
import com.zalnelix.phone.android.yaodian.pubblico.common.ApiUrls;
import com.zalnelix.phone.android.yaodian.pubblico.entity.PushUnread;
import com.zalnelix.phone.android.yaodian.pubblico.entity.ServicePhone;
import com.zalnelix.phone.android.yaodian.pubblico.fragment.BaseFragment;
import com.zalnelix.phone.android.yaodian.pubblico.util.ImageLoader2;
import com.zalnelix.phone.android.yaodian.pubblico.util.JsonResponseParser;
import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpCallback;
import com.zalnelix.phone.android.yaodian.pubblico.util.http.HttpClient2;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.pubblico.view.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 (tab 4 of MainActivity): the user from UserCenter/myIndex (name, roles, points, order
 * counts, the store of a store owner), the entries of orders, points, a pharmacist's tools and the
 * common functions, the 口袋药房 picture of user/servicePhone and the unread messages. A user not
 * logged in is asked to log in by a tap on the header.
 */
public class MeFragment extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after that the bound
     * fields must not be used.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_my_integral)
    TextView tvMyIntegral;
    @BindView(R.id.tv_income_consult)
    TextView tvIncomeConsult;
    @BindView(R.id.tv_income_service)
    TextView tvIncomeService;
    @BindView(R.id.iv_play_pocket_pharmacies)
    RoundImageView ivPlayPocketPharmacies;
    @BindView(R.id.gv_my_order)
    GridViewForScrollView mMyOrderGv;
    @BindView(R.id.gv_integral_mall)
    GridViewForScrollView gvIntegralMall;
    @BindView(R.id.ll_play_pocket_pharmacies)
    LinearLayout llPlayPocketPharmacies;
    @BindView(R.id.ll_integral_income)
    LinearLayout llIntegralIncome;
    @BindView(R.id.rl_income_consult)
    RelativeLayout rlIncomeConsult;
    @BindView(R.id.rl_income_service)
    RelativeLayout rlIncomeService;
    @BindView(R.id.ll_pharmacy_tool)
    View llPharmacyTool;
    @BindView(R.id.gv_pharmacy_tool)
    GridViewForScrollView gvPharmacyTool;
    @BindView(R.id.ll_my_store)
    View llMyStore;
    @BindView(R.id.rl_my_store)
    View rlMyStore;
    @BindView(R.id.tv_my_store)
    TextView tvMyStore;
    @BindView(R.id.ll_store_income)
    View llStoreIncome;
    @BindView(R.id.tv_store_income)
    TextView tvStoreIncome;
    @BindView(R.id.ll_store_point)
    View llStorePoint;
    @BindView(R.id.tv_store_point)
    TextView tvStorePoint;
    @BindView(R.id.ll_function_module)
    View llFunctionModule;
    @BindView(R.id.flow_user_role)
    FlowLayout flowUserRole;

    private TextView nameText;
    private ImageView avatarImage;
    private TextView messageNumText;

    /**
     * The grids' backing lists. The adapters hold these same objects, so entries are changed in
     * place and followed by notifyDataSetChanged; the lists are never replaced.
     */
    private final List<MyFunction> orderEntries = new ArrayList<>();
    private final List<MyFunction> integralEntries = new ArrayList<>();
    private final List<MyFunction> toolEntries = new ArrayList<>();
    private final List<MyFunction> functionEntries = new ArrayList<>();
    /**
     * Kept because showUser refreshes these two grids. The integral and tool grids never change
     * after they are created, so their adapters are not kept.
     */
    private MyFunctionAdapter orderAdapter;
    private MyFunctionAdapter functionAdapter;

    // The entries' types: what a tap on them opens.
    private static final int ORDERS = 1, UNPAID = 2, UNRECEIVED = 3, UNCOMMENTED = 4, SIGN_IN = 5, INTEGRAL_MALL = 6,
            INTEGRAL_TASK = 7, QUESTION = 8, INCOME = 9, WALLET = 10, CARD = 11, ADDRESS = 12, COLLECTION = 13,
            COUPON = 14, SETTINGS = 15, ALL_ORDERS = 16, CASH_TASK = 17, CERTIFICATION_AREA = 18, TAKE_PIC = 19,
            CONSULTATION = 20, FANS = 21, ARTICLES = 22, CERTIFY = 23, COMMENTS = 24, RED_PACKETS = 25, COMPLAIN = 26,
            HOMEPAGE = 27;

    /**
     * The last myIndex result, or null when logged out. The store row passes it to
     * MyStoreListActivity as "entity", and open reads isOnline from it, so both use whatever
     * showUser stored last.
     */
    private UserInfoData userData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come before the entryGrid calls below, which set adapters on the bound
        // grids.
        unbinder = ButterKnife.bind(this, rootView);
        nameText = (TextView) rootView.findViewById(R.id.tv_nickname);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
        messageNumText = (TextView) rootView.findViewById(R.id.tv_message_num);

        // The order grid starts empty; showUser fills it once the user is known.
        orderAdapter = entryGrid(mMyOrderGv, orderEntries);
        // Each list is cleared before it is filled because the lists are fields that outlive the
        // view. When the view is recreated, onCreateView runs again and would otherwise add a
        // second set of entries.
        integralEntries.clear();
        integralEntries.add(new MyFunction(R.drawable.icon_default, "每日签到", SIGN_IN, "", 0));
        integralEntries.add(new MyFunction(R.drawable.icon_default, "积分商城", INTEGRAL_MALL, "", 0));
        integralEntries.add(new MyFunction(R.drawable.icon_default, "积分任务", INTEGRAL_TASK, "", 0));
        integralEntries.add(new MyFunction(R.drawable.icon_default, "有奖问答", QUESTION, "", 0));
        entryGrid(gvIntegralMall, integralEntries);
        toolEntries.clear();
        toolEntries.add(new MyFunction(R.drawable.icon_default, "我的收入", INCOME, "", 0));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "我的钱包", WALLET, "", 0));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "我的名片", CARD, "", 0));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "做任务", CASH_TASK, "赚现金", 2));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "认证专区", CERTIFICATION_AREA, "邀请有奖", 2));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "拍照赚钱", TAKE_PIC, "", 0));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "在线咨询", CONSULTATION, "", 0));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "我的粉丝", FANS, "", 0));
        toolEntries.add(new MyFunction(R.drawable.icon_default, "我的文章", ARTICLES, "", 0));
        entryGrid(gvPharmacyTool, toolEntries);
        functionEntries.clear();
        functionEntries.add(new MyFunction(R.drawable.icon_default, "收货地址", ADDRESS, "", 0));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "我的收藏", COLLECTION, "", 0));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "优惠券", COUPON, "", 0));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "身份认证", CERTIFY, "", 2));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "我的主页", HOMEPAGE, "", 0));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "我的评价", COMMENTS, "", 0));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "红包", RED_PACKETS, "", 0));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "投诉建议", COMPLAIN, "", 0));
        functionEntries.add(new MyFunction(R.drawable.icon_default, "设置", SETTINGS, "", 0));
        // gv_function_module has no @BindView field, so it is looked up by hand.
        functionAdapter = entryGrid((GridViewForScrollView) rootView.findViewById(R.id.gv_function_module), functionEntries);
        // A store owner's stores.
        rlMyStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userData is read at tap time, so the latest myIndex reply goes along with the
                // intent.
                startActivity(new Intent(context, MyStoreListActivity.class).putExtra("entity", userData));
            }
        });

        rootView.findViewById(R.id.rl_user_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header while logged out starts the login; after a successful login
                // the whole tab reloads.
                if (isLoggedIn()) {
                    startActivity(new Intent(context, UserInfoActivity.class));
                } else {
                    login();
                }
            }
        });
        rootView.findViewById(R.id.fl_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, MessageActivity.class));
            }
        });
        return rootView;
    }

    /** Each time the tab comes back into view (MainActivity on its return calls only loadMessageCount). */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on screens opened from here show up when the
        // user comes back.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the ButterKnife fields. Replies that arrive later are dropped by the
        // getView() == null checks in the callbacks.
        unbinder.unbind();
    }

    /**
     * Ties a grid to its entry list. The click handler reads the list by position at tap time, so
     * the list can be refilled later without setting the listener again.
     */
    private MyFunctionAdapter entryGrid(GridViewForScrollView grid, final List<MyFunction> entries) {
        MyFunctionAdapter adapter = new MyFunctionAdapter(context, entries);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every grid click goes through open, which also handles the login check.
                open(entries.get(position).type);
            }
        });
        return adapter;
    }

    /** The user, the entries and the badges again. */
    public void loadData() {
        // These two run first and for everyone: the picture doesn't depend on the user, and
        // loadMessageCount hides the badge itself when logged out.
        showPocketPharmacies();
        loadMessageCount();
        if (!isLoggedIn()) {
            // showUser(null) resets every user-dependent view to its logged-out state.
            showUser(null);
            return;
        }
        String url = ApiUrls.buildSignedUrl(ApiUrls.myIndexUrl, getUserId());
        LogUtils.e("url=" + url);
        HttpClient2.get2(url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // getView() is null once the view has been destroyed, and the bound views can't be
                // used after that.
                if (getView() == null || !isLoggedIn()) { // also a reply that comes after logging out
                    return;
                }
                // A reply that isn't ok or doesn't parse gives null, and showUser treats null like
                // a logged-out user.
                UserInfoData data = JsonResponseParser.isOk(response) ? JsonResponseParser.parse(response, UserInfoData.class) : null;
                if (data != null && data.userInfo != null) {
                    // The identity is stored only when userInfo came back, so a failed reply keeps
                    // the identity stored before.
                    PrefsUtils.putString2("pref_usertype", data.userInfo.identity);
                }
                showUser(data);
            }

            @Override
            public void onError(Exception error) {
                // A failed request is only logged, and the views keep what the previous load
                // showed.
                error.printStackTrace();
            }
        });
    }

    /** Same as loadData (the older main screen's name for it). */
    public void refresh() {
        loadData();
    }

    /** The unread messages on the message button. */
    public void loadMessageCount() {
        // A logged-out user gets no request, and the badge is hidden at once.
        if (!isLoggedIn()) {
            messageNumText.setVisibility(View.GONE);
            return;
        }
        HttpClient2.get2(ApiUrls.buildSignedUrl(ApiUrls.messageNumUrl, getUserId()), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (getView() == null) {
                    return;
                }
                PushUnread unread = JsonResponseParser.isOk(response) ? JsonResponseParser.parse(response, PushUnread.class) : null;
                // A missing or empty count counts as 0.
                int num = unread == null || TextUtils.isEmpty(unread.msgNum) ? 0 : Integer.parseInt(unread.msgNum);
                // For example msgNum "5" shows 5, "0" hides the badge, and "120" shows 99+.
                messageNumText.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
                messageNumText.setText(num > 99 ? "99+" : String.valueOf(num));
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /** The 口袋药房 picture that user/servicePhone handed to MainActivity; a tap opens its page. */
    private void showPocketPharmacies() {
        // Read from preferences, not from the network. An empty value means nothing was stored,
        // and the block is hidden.
        String json = PrefsUtils.getString2("pref_play_pocket_pharmacies");
        final ServicePhone pocket = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, ServicePhone.class);
        boolean show = pocket != null && !TextUtils.isEmpty(pocket.img);
        llPlayPocketPharmacies.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            ImageLoader2.load(ivPlayPocketPharmacies, pocket.img);
            // The url is kept on the view's tag, and OnClick reads it back, so a tap does nothing
            // until a picture has been shown.
            llPlayPocketPharmacies.setTag(pocket.url);
        }
    }

    private void showUser(UserInfoData data) {
        // Stored first, so open and the store row use the same data that the views show.
        userData = data;
        boolean loggedIn = data != null && data.userInfo != null;
        nameText.setText(loggedIn ? data.userInfo.nickname : "登录/注册");
        if (loggedIn && !TextUtils.isEmpty(data.userInfo.avatar)) {
            ImageLoader2.load(avatarImage, data.userInfo.avatar);
        }
        // jifenNum is shown as the string it came in.
        tvMyIntegral.setText(loggedIn ? data.userInfo.jifenNum : "0");

        orderEntries.clear();
        // Rebuilt on every call because the badge counts change. Logged out, each badge is empty.
        orderEntries.add(new MyFunction(R.drawable.icon_default, "待付款", UNPAID, loggedIn ? count(data.userInfo.unPayNum) : "", 1));
        orderEntries.add(new MyFunction(R.drawable.icon_default, "待收货", UNRECEIVED, loggedIn ? count(data.userInfo.num3) : "", 1));
        orderEntries.add(new MyFunction(R.drawable.icon_default, "待评价", UNCOMMENTED, loggedIn ? count(data.userInfo.num4) : "", 1));
        orderEntries.add(new MyFunction(R.drawable.icon_default, "全部订单", ALL_ORDERS, "", 1));
        orderAdapter.notifyDataSetChanged();
        // The certification entry tells whether the user is certified.
        for (MyFunction entry : functionEntries) {
            // The entry is found by type rather than by position, so reordering the function
            // entries in onCreateView doesn't break this.
            if (entry.type == CERTIFY) {
                entry.info = loggedIn ? (isPharmacist() ? "已认证" : "未认证") : "";
            }
        }
        functionAdapter.notifyDataSetChanged();

        // Old role labels are removed first, because showUser runs on every resume and would
        // otherwise stack them.
        flowUserRole.removeAllViews();
        if (loggedIn && data.userInfo.identityList != null) {
            for (UserIdentity identity : data.userInfo.identityList) {
                TextView role = new TextView(context);
                role.setText(identity.categoryName);
                role.setTextColor(0xFFFFFFFF);
                // setPadding takes pixels, so these labels get relatively smaller padding on
                // denser screens.
                role.setPadding(12, 4, 12, 4);
                flowUserRole.addView(role);
            }
        }

        // A pharmacist sees the income of consultations and services and the tools.
        boolean pharmacist = loggedIn && isPharmacist();
        // Both pharmacist sections follow the same flag, so both show or hide together.
        llIntegralIncome.setVisibility(pharmacist ? View.VISIBLE : View.GONE);
        llPharmacyTool.setVisibility(pharmacist ? View.VISIBLE : View.GONE);

        // A store owner sees the store with its balance and points.
        boolean store = loggedIn && data.storeInfo != null && !TextUtils.isEmpty(data.storeInfo.storeName);
        // Shown only when storeName is not empty. When the section is hidden, its texts are not
        // reset.
        llMyStore.setVisibility(store ? View.VISIBLE : View.GONE);
        if (store) {
            tvMyStore.setText(data.storeInfo.storeName);
            tvStoreIncome.setText(data.storeInfo.balance);
            tvStorePoint.setText(data.storeInfo.jifen);
        }
        // The function block is visible whether or not the user is logged in.
        llFunctionModule.setVisibility(View.VISIBLE);
    }

    private static String count(String num) {
        // Maps null, empty and "0" to an empty badge. For example "0" gives "" and "12" gives
        // "12".
        return TextUtils.isEmpty(num) || "0".equals(num) ? "" : num;
    }

    private void login() {
        // On success the whole tab reloads; cancelling leaves it as it was.
        LoginMgr.getInstance().initAuth(activity, new LoginMgr.LoginListener() {
            @Override
            public void onLoginSuccess() {
                loadData();
            }

            @Override
            public void onLoginCancel() {
            }
        });
    }

    private void open(int type) {
        Class<?> target;
        // Built before the switch so that cases can add extras; its class is set only after the
        // login check.
        Intent intent = new Intent();
        switch (type) {
            case ORDERS:
            case UNPAID:
            case UNRECEIVED:
            case UNCOMMENTED:
                target = ShareOrderActivity.class;
                // ORDERS is 1, so the tab index runs from 0 to 3: ORDERS gives 0, UNPAID 1,
                // UNRECEIVED 2 and UNCOMMENTED 3.
                intent.putExtra("currentTab", type - ORDERS);
                break;
            case ALL_ORDERS:
                target = MyOrdersActivityNew.class;
                break;
            case SIGN_IN:
                target = IntegralSignInActivity.class;
                break;
            case CASH_TASK:
                target = CashTaskActivity.class;
                break;
            case CERTIFICATION_AREA:
                target = CertificationAreaActivity.class;
                break;
            case TAKE_PIC:
                target = TakePicIndexActivity.class;
                break;
            case CONSULTATION:
                target = OnlineConsultationActivity.class;
                // isOnline comes from the last myIndex reply; without a reply an empty string is
                // sent.
                intent.putExtra("isOnline", userData != null && userData.userInfo != null ? userData.userInfo.isOnline : "");
                break;
            case FANS:
                target = SalseClerkFansActivity.class;
                break;
            case ARTICLES:
                target = MyArticleActivity.class;
                break;
            case CERTIFY:
                // A user shown as 已认证 opens the role page; anyone else first picks a role.
                target = isPharmacist() ? RoleAuthenticatedActivity.class : SelectRoleActivity.class;
                break;
            case HOMEPAGE:
                target = UserHomepageActivity.class;
                // The user's own id, so the homepage opens as the user's own.
                intent.putExtra("uuid", getUserId());
                break;
            case COMMENTS:
                target = MyCommentsActivity.class;
                break;
            case RED_PACKETS:
                target = MyHongbaoActivity.class;
                break;
            case COMPLAIN:
                target = ComplainActivity.class;
                break;
            case INTEGRAL_MALL:
                target = IntegralMainActivity.class;
                break;
            case INTEGRAL_TASK:
                target = IntegralTaskActivity.class;
                break;
            case QUESTION:
                target = QuestionAnswerActivity.class;
                break;
            case INCOME:
                target = MyIncomeActivity.class;
                break;
            case WALLET:
                target = MyWalletActivity.class;
                break;
            case CARD:
                target = MyBusinessCardActivity.class;
                break;
            case ADDRESS:
                target = MyAddressActivity.class;
                break;
            case COLLECTION:
                target = MyCollectionActivity.class;
                break;
            case COUPON:
                target = MyCouponActivity.class;
                break;
            // SETTINGS and any type not listed end up here.
            default:
                target = SettingsActivity.class;
                break;
        }
        // Settings is the only target open to everyone. Every other target asks for a login first,
        // and after the login only loadData runs, so the user has to tap the entry again.
        if (!isLoggedIn() && target != SettingsActivity.class) {
            login();
            return;
        }
        startActivity(intent.setClass(context, target));
    }

    /**
     * ButterKnife sends the clicks of these four views here.
     */
    @OnClick({R.id.ll_play_pocket_pharmacies, R.id.rl_income_consult, R.id.rl_income_service, R.id.rl_my_integral})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_play_pocket_pharmacies:
                // The tag is set only by showPocketPharmacies, and only when a picture is shown.
                if (view.getTag() != null) {
                    ActivityLauncher.openWebNoShare(context, "口袋药房", (String) view.getTag());
                }
                break;
            case R.id.rl_income_consult:
                startActivity(new Intent(context, IncomeConsultActivity.class));
                break;
            case R.id.rl_income_service:
                startActivity(new Intent(context, IncomeServiceActivity.class));
                break;
            case R.id.rl_my_integral:
                // The points screen needs a login, like the entries handled in open.
                if (isLoggedIn()) {
                    startActivity(new Intent(context, MyIntegralActivity.class));
                } else {
                    login();
                }
                break;
        }
    }
}
