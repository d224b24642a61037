/*
 * Connects MeFragment's view fields and click handling to a layout. The constructor looks up each
 * required view in source by id, casts it to the field's type and assigns it to the fragment. Four
 * of those views also get a debounced click listener that forwards to target.OnClick. unbind
 * reverses this by clearing every field and listener, and it may run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.me.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;
import com.zalnelix.phone.android.yaodian.pubblico.view.widget.RoundImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value afterwards marks the binding as released.
   */
  private MeFragment target;

  /**
   * Views with click listeners are kept here so that unbind can detach the listeners after the
   * fragment's fields are cleared.
   */
  private View playPocketPharmaciesView;
  private View incomeConsultView;
  private View incomeServiceView;
  private View myIntegralView;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    target.tvMyIntegral = Utils.findRequiredViewAsType(source, R.id.tv_my_integral, "field 'tvMyIntegral'", TextView.class);
    target.tvIncomeConsult = Utils.findRequiredViewAsType(source, R.id.tv_income_consult, "field 'tvIncomeConsult'", TextView.class);
    target.tvIncomeService = Utils.findRequiredViewAsType(source, R.id.tv_income_service, "field 'tvIncomeService'", TextView.class);
    target.ivPlayPocketPharmacies = Utils.findRequiredViewAsType(source, R.id.iv_play_pocket_pharmacies, "field 'ivPlayPocketPharmacies'", RoundImageView.class);
    target.mMyOrderGv = Utils.findRequiredViewAsType(source, R.id.gv_my_order, "field 'mMyOrderGv'", GridViewForScrollView.class);
    target.gvIntegralMall = Utils.findRequiredViewAsType(source, R.id.gv_integral_mall, "field 'gvIntegralMall'", GridViewForScrollView.class);
    // Looked up as a plain View first so the same reference can take the listener, then cast to
    // LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.ll_play_pocket_pharmacies, "field 'llPlayPocketPharmacies' and method 'OnClick'");
    target.llPlayPocketPharmacies = Utils.castView(view, R.id.ll_play_pocket_pharmacies, "field 'llPlayPocketPharmacies'", LinearLayout.class);
    playPocketPharmaciesView = view;
    // DebouncingOnClickListener drops further clicks until a task it posts to the main thread has
    // run, which filters rapid double taps; doClick passes on the clicked view, so one OnClick
    // serves all four sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.llIntegralIncome = Utils.findRequiredViewAsType(source, R.id.ll_integral_income, "field 'llIntegralIncome'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_income_consult, "field 'rlIncomeConsult' and method 'OnClick'");
    target.rlIncomeConsult = Utils.castView(view, R.id.rl_income_consult, "field 'rlIncomeConsult'", RelativeLayout.class);
    incomeConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income_service, "field 'rlIncomeService' and method 'OnClick'");
    target.rlIncomeService = Utils.castView(view, R.id.rl_income_service, "field 'rlIncomeService'", RelativeLayout.class);
    incomeServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // findRequiredView without a type leaves these fields as plain View.
    target.llPharmacyTool = Utils.findRequiredView(source, R.id.ll_pharmacy_tool, "field 'llPharmacyTool'");
    target.gvPharmacyTool = Utils.findRequiredViewAsType(source, R.id.gv_pharmacy_tool, "field 'gvPharmacyTool'", GridViewForScrollView.class);
    target.llMyStore = Utils.findRequiredView(source, R.id.ll_my_store, "field 'llMyStore'");
    target.rlMyStore = Utils.findRequiredView(source, R.id.rl_my_store, "field 'rlMyStore'");
    target.tvMyStore = Utils.findRequiredViewAsType(source, R.id.tv_my_store, "field 'tvMyStore'", TextView.class);
    target.llStoreIncome = Utils.findRequiredView(source, R.id.ll_store_income, "field 'llStoreIncome'");
    target.tvStoreIncome = Utils.findRequiredViewAsType(source, R.id.tv_store_income, "field 'tvStoreIncome'", TextView.class);
    target.llStorePoint = Utils.findRequiredView(source, R.id.ll_store_point, "field 'llStorePoint'");
    target.tvStorePoint = Utils.findRequiredViewAsType(source, R.id.tv_store_point, "field 'tvStorePoint'", TextView.class);
    target.llFunctionModule = Utils.findRequiredView(source, R.id.ll_function_module, "field 'llFunctionModule'");
    target.flowUserRole = Utils.findRequiredViewAsType(source, R.id.flow_user_role, "field 'flowUserRole'", FlowLayout.class);
    // This row gets a click handler but no fragment field.
    view = Utils.findRequiredView(source, R.id.rl_my_integral, "method 'OnClick'");
    myIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before clearing, so a second unbind
    // call hits the check and throws.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the 21 fields the constructor assigned, so the fragment no longer refers to views of
    // this layout.
    target.tvMyIntegral = null;
    target.tvIncomeConsult = null;
    target.tvIncomeService = null;
    target.ivPlayPocketPharmacies = null;
    target.mMyOrderGv = null;
    target.gvIntegralMall = null;
    target.llPlayPocketPharmacies = null;
    target.llIntegralIncome = null;
    target.rlIncomeConsult = null;
    target.rlIncomeService = null;
    target.llPharmacyTool = null;
    target.gvPharmacyTool = null;
    target.llMyStore = null;
    target.rlMyStore = null;
    target.tvMyStore = null;
    target.llStoreIncome = null;
    target.tvStoreIncome = null;
    target.llStorePoint = null;
    target.tvStorePoint = null;
    target.llFunctionModule = null;
    target.flowUserRole = null;

    // Listeners are removed through the saved views, the only references left, including
    // rl_my_integral, which never had a fragment field.
    playPocketPharmaciesView.setOnClickListener(null);
    playPocketPharmaciesView = null;
    incomeConsultView.setOnClickListener(null);
    incomeConsultView = null;
    incomeServiceView.setOnClickListener(null);
    incomeServiceView = null;
    myIntegralView.setOnClickListener(null);
    myIntegralView = null;
  }
}
