/*
 * Connects a SearchClassifyActivity's views to its fields and its click handlers, then undoes all
 * of it in unbind. The constructor looks up each view ID in source and assigns typed views to the
 * target's fields. Clickable views get debouncing listeners that forward to a handler method on
 * target, and those views are kept in this object's fields. unbind must be called at most once. It
 * clears the target's fields and removes each listener this class set.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;
import android.widget.EditText;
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
import com.zalnelix.phone.android.yaodian.drug.widget.SideBar;

public class SearchClassifyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail instead of running again.
   */
  private SearchClassifyActivity target;

  /**
   * Each View field below holds a clickable view so unbind can remove the listener set on it.
   */
  private View addressView;

  private View filterBackView;

  private View filterResetView;

  private View filterDetailResetView;

  private View filterConfirmView;

  private View filterDetailConfirmView;

  private View dispatchPlaceView;

  private View goodsNameView;

  private View commonNameView;

  private View manufacturerView;

  private View specificationView;

  private View dosageFormView;

  @UiThread
  public SearchClassifyActivity_ViewBinding(final SearchClassifyActivity target, View source) {
    this.target = target;

    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mSidebarDialogTv = Utils.findRequiredViewAsType(source, R.id.tv_sidebar_dialog, "field 'mSidebarDialogTv'", TextView.class);
    target.mFilterDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_filter_detail_title, "field 'mFilterDetailTitleTv'", TextView.class);
    target.mGoodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mGoodsNameTv'", TextView.class);
    target.mCommonNameTv = Utils.findRequiredViewAsType(source, R.id.tv_common_name, "field 'mCommonNameTv'", TextView.class);
    target.mManufacturerTv = Utils.findRequiredViewAsType(source, R.id.tv_manufacturer, "field 'mManufacturerTv'", TextView.class);
    target.mSpecificationTv = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'mSpecificationTv'", TextView.class);
    target.mDosageFormTv = Utils.findRequiredViewAsType(source, R.id.tv_dosage_form, "field 'mDosageFormTv'", TextView.class);
    target.mDispatchPlaceTv = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_place, "field 'mDispatchPlaceTv'", TextView.class);
    target.mFocusEt = Utils.findRequiredViewAsType(source, R.id.et_focus, "field 'mFocusEt'", EditText.class);
    target.mPriceMinEt = Utils.findRequiredViewAsType(source, R.id.et_price_min, "field 'mPriceMinEt'", EditText.class);
    target.mPriceMaxEt = Utils.findRequiredViewAsType(source, R.id.et_price_max, "field 'mPriceMaxEt'", EditText.class);
    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
    target.mFilterInfoLv = Utils.findRequiredViewAsType(source, R.id.lv_filter_info, "field 'mFilterInfoLv'", ListView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mServiceChargeRb = Utils.findRequiredViewAsType(source, R.id.rb_service_charge, "field 'mServiceChargeRb'", RadioButton.class);
    target.mPriceRb = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'mPriceRb'", RadioButton.class);
    target.mDistanceRb = Utils.findRequiredViewAsType(source, R.id.rb_distance, "field 'mDistanceRb'", RadioButton.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", SideBar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mFilterDetailDl = Utils.findRequiredViewAsType(source, R.id.dl_filter, "field 'mFilterDetailDl'", DrawerLayout.class);
    // rl_address is both a field and a click target. It is fetched untyped, then cast for the
    // field, and the untyped view is kept for unbinding.
    View viewRl_address = Utils.findRequiredView(source, R.id.rl_address, "field 'mAddressRl' and method 'onAddressClick'");
    target.mAddressRl = Utils.castView(viewRl_address, R.id.rl_address, "field 'mAddressRl'", RelativeLayout.class);
    addressView = viewRl_address;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a handler is not
    // run twice by a double tap.
    viewRl_address.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddressClick();
      }
    });
    target.mFilterDetailRl = Utils.findRequiredViewAsType(source, R.id.rl_filter_detail, "field 'mFilterDetailRl'", RelativeLayout.class);
    target.mFilterDetailBottomLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mFilterDetailBottomLl'", LinearLayout.class);
    // The remaining views only get click handlers and no field, so one local variable is reused
    // for each lookup.
    View view = Utils.findRequiredView(source, R.id.iv_filter_detail_back, "method 'onFilterDetailBackClick'");
    filterBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterDetailBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_filter_reset, "method 'onFilterResetClick'");
    filterResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterResetClick();
      }
    });
    // The filter panel and the detail panel each have their own reset and confirm buttons, wired
    // to separate handlers.
    view = Utils.findRequiredView(source, R.id.bt_filter_detail_reset, "method 'onFilterDetailResetClick'");
    filterDetailResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterDetailResetClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_filter_confirm, "method 'onFilterConfirmClick'");
    filterConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_filter_detail_confirm, "method 'onFilterDetailConfirm'");
    filterDetailConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterDetailConfirm();
      }
    });
    // The six rows from here on each call their own target handler. The text fields set earlier,
    // such as mDispatchPlaceTv, are separate views.
    view = Utils.findRequiredView(source, R.id.rl_dispatch_place, "method 'onDispatchPlaceClick'");
    dispatchPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDispatchPlaceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_goods_name, "method 'onGoodsNameClick'");
    goodsNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoodsNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_common_name, "method 'onCommonNameClick'");
    commonNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommonNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_manufacturer, "method 'onManufacturerClick'");
    manufacturerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onManufacturerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_specification, "method 'onSpecificationClick'");
    specificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpecificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dosage_form, "method 'onDosageFormClick'");
    dosageFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDosageFormClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchClassifyActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to views from the layout.
    target.mAddressTv = null;
    target.mSidebarDialogTv = null;
    target.mFilterDetailTitleTv = null;
    target.mGoodsNameTv = null;
    target.mCommonNameTv = null;
    target.mManufacturerTv = null;
    target.mSpecificationTv = null;
    target.mDosageFormTv = null;
    target.mDispatchPlaceTv = null;
    target.mFocusEt = null;
    target.mPriceMinEt = null;
    target.mPriceMaxEt = null;
    target.mGoodsLv = null;
    target.mFilterInfoLv = null;
    target.mRadioGroup = null;
    target.mServiceChargeRb = null;
    target.mPriceRb = null;
    target.mDistanceRb = null;
    target.mSideBar = null;
    target.mDrawerLayout = null;
    target.mFilterDetailDl = null;
    target.mAddressRl = null;
    target.mFilterDetailRl = null;
    target.mFilterDetailBottomLl = null;

    // The listeners are anonymous classes that capture target. Removing them keeps the views from
    // holding the activity through a listener.
    addressView.setOnClickListener(null);
    addressView = null;
    filterBackView.setOnClickListener(null);
    filterBackView = null;
    filterResetView.setOnClickListener(null);
    filterResetView = null;
    filterDetailResetView.setOnClickListener(null);
    filterDetailResetView = null;
    filterConfirmView.setOnClickListener(null);
    filterConfirmView = null;
    filterDetailConfirmView.setOnClickListener(null);
    filterDetailConfirmView = null;
    dispatchPlaceView.setOnClickListener(null);
    dispatchPlaceView = null;
    goodsNameView.setOnClickListener(null);
    goodsNameView = null;
    commonNameView.setOnClickListener(null);
    commonNameView = null;
    manufacturerView.setOnClickListener(null);
    manufacturerView = null;
    specificationView.setOnClickListener(null);
    specificationView = null;
    dosageFormView.setOnClickListener(null);
    dosageFormView = null;
  }
}
