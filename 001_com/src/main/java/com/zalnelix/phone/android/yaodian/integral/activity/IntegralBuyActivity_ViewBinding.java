/*
 * Connects IntegralBuyActivity's annotated fields to views found under the given source view, and
 * routes clicks on four views to the activity's OnClick. The constructor must run on the UI thread
 * before the activity touches any bound field; unbind reverses it by nulling each field and click
 * listener it set. Clicks go through ButterKnife's DebouncingOnClickListener, which ignores clicks
 * arriving in quick succession.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.ClearEditText;

public class IntegralBuyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as already cleared.
   */
  private IntegralBuyActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View etSearchView;

  private View llBackView;

  private View llSearchTitleView;

  private View rlClearHistoryView;

  @UiThread
  public IntegralBuyActivity_ViewBinding(final IntegralBuyActivity target, View source) {
    this.target = target;

    View view;
    // et_search is both a field and a click target, so it is looked up once and used for both;
    // findRequiredView fails with the description string if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'OnClick'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views that have no click handler are found and type-checked in one call each.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbPrice = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'rbPrice'", RadioButton.class);
    target.rbDistance = Utils.findRequiredViewAsType(source, R.id.rb_distance, "field 'rbDistance'", RadioButton.class);
    target.rbServiceCharge = Utils.findRequiredViewAsType(source, R.id.rb_service_charge, "field 'rbServiceCharge'", RadioButton.class);
    target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lvGoods'", PullToRefreshListView.class);
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'lvSearchHistory'", ListViewForScrollView.class);
    target.lvGuessingWord = Utils.findRequiredViewAsType(source, R.id.lv_guessing_word, "field 'lvGuessingWord'", ListView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.llGuessingWord = Utils.findRequiredViewAsType(source, R.id.ll_guessing_word, "field 'llGuessingWord'", LinearLayout.class);
    target.llSearchGoods = Utils.findRequiredViewAsType(source, R.id.ll_search_goods, "field 'llSearchGoods'", LinearLayout.class);
    // ll_back, ll_search_title and rl_clear_history get no field, only a listener; all four
    // listeners hand the view to the same OnClick, which switches on its id.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_title, "method 'OnClick'");
    llSearchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_history, "method 'OnClick'");
    rlClearHistoryView = view;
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
    IntegralBuyActivity target = this.target;
    // A second unbind throws instead of running against views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.radioGroup = null;
    target.rbPrice = null;
    target.rbDistance = null;
    target.rbServiceCharge = null;
    target.lvGoods = null;
    target.lvSearchHistory = null;
    target.lvGuessingWord = null;
    target.llSearchHistory = null;
    target.llGuessingWord = null;
    target.llSearchGoods = null;

    // Detaching the listeners means the views no longer keep a reference to the activity after
    // unbinding.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llSearchTitleView.setOnClickListener(null);
    llSearchTitleView = null;
    rlClearHistoryView.setOnClickListener(null);
    rlClearHistoryView = null;
  }
}
