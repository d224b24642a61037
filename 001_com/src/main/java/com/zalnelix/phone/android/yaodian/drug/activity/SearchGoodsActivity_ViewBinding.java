/*
 * Connects an inflated layout to a SearchGoodsActivity by storing its views in the activity's
 * fields and sending their clicks to the activity's handler methods. The constructor does all the
 * work in one pass. It looks up each required id under the source view and casts it to the field's
 * declared type. For every clickable view it keeps the view in a private field and attaches a
 * debouncing click listener. unbind reverses this by clearing the activity's fields, detaching
 * every listener and dropping the private references. It can run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

/**
 * Binding object for one activity instance, built once after the layout exists. unbind must run
 * before the activity is discarded, or the views and listeners keep pointing at it.
 */
public class SearchGoodsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, and unbind uses null here
     * to detect a second call and fail.
     */
    private SearchGoodsActivity target;

    /**
     * Each of these fields holds the same view object that received a click listener in the
     * constructor, one per id. They exist only so unbind can detect and detach those listeners,
     * because views bound purely to a method have no activity field to reach them through.
     */
    private View viewImport;
    private View viewDomestic;
    private View viewDeliver;
    private View viewSearch;
    private View viewAddress;
    private View viewServicePhone;
    private View viewPromotion;
    private View viewBack;
    private View viewSearchTitle;
    private View viewFilterDetailBack;
    private View viewFilterReset;
    private View viewFilterDetailReset;
    private View viewFilterConfirm;
    private View viewFilterDetailConfirm;
    private View viewDispatchPlace;
    private View viewClearHistory;
    private View viewHideTopTip;
    private View viewGoodsName;
    private View viewCommonName;
    private View viewManufacturer;
    private View viewSpecification;
    private View viewDosageForm;

    /**
     * Every lookup here is required. If any id is absent under source, or its view is not of the
     * expected class, ButterKnife throws IllegalStateException using the quoted description.
     * Binding then stops partway, leaving earlier fields set and later ones untouched, so layout
     * and activity must change together.
     */
    @UiThread
    public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target, View source) {
        this.target = target;

        // Scratch holder reused for each view that needs both a field and a listener, or only a
        // listener, before it is copied into its private field.
        View view;
        // findRequiredViewAsType combines the lookup and the cast. The quoted text like "field
        // 'mAddressTv'" only appears in the exception message when the view is missing or has the
        // wrong type.
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
        target.mSidebarDialogTv = Utils.findRequiredViewAsType(source, R.id.tv_sidebar_dialog, "field 'mSidebarDialogTv'", TextView.class);
        target.mFilterDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_filter_detail_title, "field 'mFilterDetailTitleTv'", TextView.class);
        target.mGoodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mGoodsNameTv'", TextView.class);
        target.mCommonNameTv = Utils.findRequiredViewAsType(source, R.id.tv_common_name, "field 'mCommonNameTv'", TextView.class);
        target.mManufacturerTv = Utils.findRequiredViewAsType(source, R.id.tv_manufacturer, "field 'mManufacturerTv'", TextView.class);
        target.mSpecificationTv = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mSpecificationTv'", TextView.class);
        target.mDosageFormTv = Utils.findRequiredViewAsType(source, R.id.tv_dosage_form, "field 'mDosageFormTv'", TextView.class);
        target.mDispatchPlaceTv = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_place, "field 'mDispatchPlaceTv'", TextView.class);
        target.tvSearchRight = Utils.findRequiredViewAsType(source, R.id.tv_search_right, "field 'tvSearchRight'", TextView.class);
        // Views with a click handler use a two-step pattern: an untyped lookup, a cast into the
        // activity field, and then the raw view kept here for unbind. The description names both
        // the field and the method, so an error reports both bindings.
        view = Utils.findRequiredView(source, R.id.tv_import, "field 'tvImport' and method 'OnClick'");
        target.tvImport = Utils.castView(view, R.id.tv_import, "field 'tvImport'", TextView.class);
        viewImport = view;
        // ButterKnife's DebouncingOnClickListener runs doClick only while a shared enabled flag is
        // set. It clears the flag and posts a reset to the main thread, so a burst of taps across
        // any bound views runs a single handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed through so the single OnClick handler can tell its
                // sources apart. Those sources are tv_import, tv_domestic, tv_deliver,
                // rl_service_phone, rl_promotion, ll_back and ll_search_title, and they all share
                // this one method.
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_domestic, "field 'tvDomestic' and method 'OnClick'");
        target.tvDomestic = Utils.castView(view, R.id.tv_domestic, "field 'tvDomestic'", TextView.class);
        viewDomestic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_deliver, "field 'tvDeliver' and method 'OnClick'");
        target.tvDeliver = Utils.castView(view, R.id.tv_deliver, "field 'tvDeliver'", TextView.class);
        viewDeliver = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        // These three text views and the tip text only get a field and no listener, so they need
        // no private reference for unbind.
        target.tvPromotion = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'tvPromotion'", TextView.class);
        target.tvServicePhone = Utils.findRequiredViewAsType(source, R.id.tv_service_phone, "field 'tvServicePhone'", TextView.class);
        target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
        target.mFocusEt = Utils.findRequiredViewAsType(source, R.id.et_focus, "field 'mFocusEt'", EditText.class);
        target.mPriceMinEt = Utils.findRequiredViewAsType(source, R.id.et_price_min, "field 'mPriceMinEt'", EditText.class);
        target.mPriceMaxEt = Utils.findRequiredViewAsType(source, R.id.et_price_max, "field 'mPriceMaxEt'", EditText.class);
        // The search field is cast to EditText and its clicks go to onEtSearchClick, which takes
        // no argument, unlike OnClick.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'mSearchEt' and method 'onEtSearchClick'");
        target.mSearchEt = Utils.castView(view, R.id.et_search, "field 'mSearchEt'", EditText.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onEtSearchClick();
            }
        });
        target.ivPromotion = Utils.findRequiredViewAsType(source, R.id.iv_promotion, "field 'ivPromotion'", ImageView.class);
        // Both lists are typed as PullToRefreshListView from the pull-to-refresh library, so the
        // goods and hot-sale ids must be that widget in the layout.
        target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
        target.lvHotSale = Utils.findRequiredViewAsType(source, R.id.lv_hot_sale, "field 'lvHotSale'", PullToRefreshListView.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.mPriceRb = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'mPriceRb'", RadioButton.class);
        target.mDistanceRb = Utils.findRequiredViewAsType(source, R.id.rb_distance, "field 'mDistanceRb'", RadioButton.class);
        target.mServiceChargeRb = Utils.findRequiredViewAsType(source, R.id.rb_service_charge, "field 'mServiceChargeRb'", RadioButton.class);
        target.mGuessingWordLv = Utils.findRequiredViewAsType(source, R.id.lv_guessing_word, "field 'mGuessingWordLv'", ListView.class);
        target.mFilterInfoLv = Utils.findRequiredViewAsType(source, R.id.lv_filter_info, "field 'mFilterInfoLv'", ListView.class);
        // The field type is ListViewForScrollView, a project widget. A plain ListView at this id
        // would make castView throw.
        target.mSearchHistoryLv = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'mSearchHistoryLv'", ListViewForScrollView.class);
        target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", SideBar.class);
        target.mHotSearchFlow = Utils.findRequiredViewAsType(source, R.id.flow_hot_search, "field 'mHotSearchFlow'", FlowLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.llFilterUp = Utils.findRequiredViewAsType(source, R.id.ll_filter_up, "field 'llFilterUp'", LinearLayout.class);
        target.mHotSearchLl = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'mHotSearchLl'", LinearLayout.class);
        target.mHotSearchHistoryLl = Utils.findRequiredViewAsType(source, R.id.ll_hot_search_history, "field 'mHotSearchHistoryLl'", LinearLayout.class);
        target.mSearchHistoryLl = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'mSearchHistoryLl'", LinearLayout.class);
        target.mSearchGoodsLl = Utils.findRequiredViewAsType(source, R.id.ll_search_goods, "field 'mSearchGoodsLl'", LinearLayout.class);
        target.mGuessingWordLl = Utils.findRequiredViewAsType(source, R.id.ll_guessing_word, "field 'mGuessingWordLl'", LinearLayout.class);
        // The address row is both stored in mAddressRl and wired to onAddressClick, so it follows
        // the same three-step pattern as the text views above.
        view = Utils.findRequiredView(source, R.id.rl_address, "field 'mAddressRl' and method 'onAddressClick'");
        target.mAddressRl = Utils.castView(view, R.id.rl_address, "field 'mAddressRl'", RelativeLayout.class);
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddressClick();
            }
        });
        // Two fields are typed DrawerLayout: drawer_layout and rl_filter. The cast is what
        // enforces this, so the view at rl_filter must really be a DrawerLayout whatever its id
        // prefix suggests.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.llGray = Utils.findRequiredViewAsType(source, R.id.ll_gray, "field 'llGray'", LinearLayout.class);
        target.mFilterDetailDl = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'mFilterDetailDl'", DrawerLayout.class);
        target.mFilterDetailRl = Utils.findRequiredViewAsType(source, R.id.rl_filter_detail, "field 'mFilterDetailRl'", RelativeLayout.class);
        target.mFilterTitleLl = Utils.findRequiredViewAsType(source, R.id.ll_filter_title, "field 'mFilterTitleLl'", LinearLayout.class);
        target.mFilterDetailBottomLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mFilterDetailBottomLl'", LinearLayout.class);
        target.rlTopTip = Utils.findRequiredViewAsType(source, R.id.rl_top_tip, "field 'rlTopTip'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_service_phone, "field 'rlServicePhone' and method 'OnClick'");
        target.rlServicePhone = Utils.castView(view, R.id.rl_service_phone, "field 'rlServicePhone'", RelativeLayout.class);
        viewServicePhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        // rl_filter_down is cast to LinearLayout, as is rl_promotion_info below. The declared
        // class, not the id prefix, decides which view type the layout must supply.
        target.rlFilterDown = Utils.findRequiredViewAsType(source, R.id.rl_filter_down, "field 'rlFilterDown'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.rl_promotion, "field 'rlPromotion' and method 'OnClick'");
        target.rlPromotion = Utils.castView(view, R.id.rl_promotion, "field 'rlPromotion'", RelativeLayout.class);
        viewPromotion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        target.rlPromotionInfo = Utils.findRequiredViewAsType(source, R.id.rl_promotion_info, "field 'rlPromotionInfo'", LinearLayout.class);
        // From here on, views are bound to a method only. No activity field is set, so the private
        // field is the only reference unbind has to them.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_search_title, "method 'OnClick'");
        viewSearchTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.OnClick(clicked);
            }
        });
        // Each remaining binding calls its own no-argument handler on the activity. A handler is
        // only invoked through the debounced listener, never directly by this class.
        view = Utils.findRequiredView(source, R.id.iv_filter_detail_back, "method 'onFilterDetailBackClick'");
        viewFilterDetailBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterDetailBackClick();
            }
        });
        // The filter panel and the detail panel each have their own reset and confirm buttons.
        // These map to four separate handlers, so changing one panel's behaviour does not touch
        // the other's.
        view = Utils.findRequiredView(source, R.id.bt_filter_reset, "method 'onFilterResetClick'");
        viewFilterReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterResetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_filter_detail_reset, "method 'onFilterDetailResetClick'");
        viewFilterDetailReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterDetailResetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_filter_confirm, "method 'onFilterConfirmClick'");
        viewFilterConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterConfirmClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_filter_detail_confirm, "method 'onFilterDetailConfirm'");
        viewFilterDetailConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFilterDetailConfirm();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_dispatch_place, "method 'onDispatchPlaceClick'");
        viewDispatchPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDispatchPlaceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_clear_history, "method 'onClearHistoryClick'");
        viewClearHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearHistoryClick();
            }
        });
        // ll_hide_top_tip calls onDeleteTopTip, while the tip views themselves, rlTopTip and
        // tvTopTip, were bound above without listeners.
        view = Utils.findRequiredView(source, R.id.ll_hide_top_tip, "method 'onDeleteTopTip'");
        viewHideTopTip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDeleteTopTip();
            }
        });
        // The five detail rows each route to a dedicated handler: goods name, common name,
        // manufacturer, specification and dosage form. Their text views were stored earlier as
        // mGoodsNameTv through mDosageFormTv.
        view = Utils.findRequiredView(source, R.id.rl_goods_name, "method 'onGoodsNameClick'");
        viewGoodsName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onGoodsNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_common_name, "method 'onCommonNameClick'");
        viewCommonName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCommonNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_manufacturer, "method 'onManufacturerClick'");
        viewManufacturer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onManufacturerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_specification, "method 'onSpecificationClick'");
        viewSpecification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSpecificationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_dosage_form, "method 'onDosageFormClick'");
        viewDosageForm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDosageFormClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before any clearing, so a second call, even
        // one re-entering during this method, hits the null check and throws instead of running
        // twice.
        SearchGoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block every bound activity field is null, so activity code running after
        // unbind that reads these views will get a NullPointerException rather than a detached
        // view.
        target.mAddressTv = null;
        target.mSidebarDialogTv = null;
        target.mFilterDetailTitleTv = null;
        target.mGoodsNameTv = null;
        target.mCommonNameTv = null;
        target.mManufacturerTv = null;
        target.mSpecificationTv = null;
        target.mDosageFormTv = null;
        target.mDispatchPlaceTv = null;
        target.tvSearchRight = null;
        target.tvImport = null;
        target.tvDomestic = null;
        target.tvDeliver = null;
        target.tvPromotion = null;
        target.tvServicePhone = null;
        target.tvTopTip = null;
        target.mFocusEt = null;
        target.mPriceMinEt = null;
        target.mPriceMaxEt = null;
        target.mSearchEt = null;
        target.ivPromotion = null;
        target.mGoodsLv = null;
        target.lvHotSale = null;
        target.mRadioGroup = null;
        target.mPriceRb = null;
        target.mDistanceRb = null;
        target.mServiceChargeRb = null;
        target.mGuessingWordLv = null;
        target.mFilterInfoLv = null;
        target.mSearchHistoryLv = null;
        target.mSideBar = null;
        target.mHotSearchFlow = null;
        target.llFilter = null;
        target.llFilterUp = null;
        target.mHotSearchLl = null;
        target.mHotSearchHistoryLl = null;
        target.mSearchHistoryLl = null;
        target.mSearchGoodsLl = null;
        target.mGuessingWordLl = null;
        target.mAddressRl = null;
        target.mDrawerLayout = null;
        target.llGray = null;
        target.mFilterDetailDl = null;
        target.mFilterDetailRl = null;
        target.mFilterTitleLl = null;
        target.mFilterDetailBottomLl = null;
        target.rlTopTip = null;
        target.rlServicePhone = null;
        target.rlFilterDown = null;
        target.rlPromotion = null;
        target.rlPromotionInfo = null;

        // Each anonymous listener captured the constructor's target parameter. Setting the
        // listener to null removes that link from the view back to the activity, and nulling the
        // private field then drops this binding's hold on the view.
        viewImport.setOnClickListener(null);
        viewImport = null;
        viewDomestic.setOnClickListener(null);
        viewDomestic = null;
        viewDeliver.setOnClickListener(null);
        viewDeliver = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewServicePhone.setOnClickListener(null);
        viewServicePhone = null;
        viewPromotion.setOnClickListener(null);
        viewPromotion = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSearchTitle.setOnClickListener(null);
        viewSearchTitle = null;
        viewFilterDetailBack.setOnClickListener(null);
        viewFilterDetailBack = null;
        viewFilterReset.setOnClickListener(null);
        viewFilterReset = null;
        viewFilterDetailReset.setOnClickListener(null);
        viewFilterDetailReset = null;
        viewFilterConfirm.setOnClickListener(null);
        viewFilterConfirm = null;
        viewFilterDetailConfirm.setOnClickListener(null);
        viewFilterDetailConfirm = null;
        viewDispatchPlace.setOnClickListener(null);
        viewDispatchPlace = null;
        viewClearHistory.setOnClickListener(null);
        viewClearHistory = null;
        viewHideTopTip.setOnClickListener(null);
        viewHideTopTip = null;
        viewGoodsName.setOnClickListener(null);
        viewGoodsName = null;
        viewCommonName.setOnClickListener(null);
        viewCommonName = null;
        viewManufacturer.setOnClickListener(null);
        viewManufacturer = null;
        viewSpecification.setOnClickListener(null);
        viewSpecification = null;
        // This is the last of the twenty-two listener views, matching the declaration order of the
        // private fields. A new clickable binding needs a matching field, a constructor block and
        // a pair of lines here.
        viewDosageForm.setOnClickListener(null);
        viewDosageForm = null;
    }
}
