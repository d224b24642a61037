/*
 * Binds SearchStoreDrugActivity's views and click handlers to match the activity's @BindView and
 * @OnClick annotations. The constructor looks up each required view in the given root and casts it
 * into the activity's field. It also attaches debounced click listeners that call onEtSearchClick,
 * onClearHistoryClick or OnClick on the activity. The views that received listeners are kept in
 * fields so unbind can detach them; unbind clears the activity's view fields and may run only
 * once.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class SearchStoreDrugActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks bindings already released.
   */
  private SearchStoreDrugActivity target;

  /**
   * Views that got click listeners, kept only so unbind can remove those listeners.
   */
  private View clearHistoryView;

  private View searchEditView;

  private View backView;

  private View searchTitleView;

  @UiThread
  public SearchStoreDrugActivity_ViewBinding(final SearchStoreDrugActivity target, View source) {
    this.target = target;

    View view;
    target.mQueryBt = Utils.findRequiredViewAsType(source, R.id.bt_whole_network_query, "field 'mQueryBt'", Button.class);
    // The edit box is both a bound field and a click target, so one lookup serves the cast into
    // mSearchEt and the listener that calls onEtSearchClick.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mSearchEt' and method 'onEtSearchClick'");
    target.mSearchEt = Utils.castView(view, R.id.et_search, "field 'mSearchEt'", EditText.class);
    searchEditView = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a
    // rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEtSearchClick();
      }
    });
    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'mRadioGroup'", RadioGroup.class);
    target.mPriceRb = Utils.findRequiredViewAsType(source, R.id.rb_price, "field 'mPriceRb'", RadioButton.class);
    target.mSalesVolumeRb = Utils.findRequiredViewAsType(source, R.id.rb_sales_volume, "field 'mSalesVolumeRb'", RadioButton.class);
    target.mServiceChargeRb = Utils.findRequiredViewAsType(source, R.id.rb_service_charge, "field 'mServiceChargeRb'", RadioButton.class);
    target.mGuessingWordLv = Utils.findRequiredViewAsType(source, R.id.lv_guessing_word, "field 'mGuessingWordLv'", ListView.class);
    target.mSearchHistoryLv = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'mSearchHistoryLv'", ListViewForScrollView.class);
    target.mHotSearchHistoryLl = Utils.findRequiredViewAsType(source, R.id.ll_hot_search_history, "field 'mHotSearchHistoryLl'", LinearLayout.class);
    target.mSearchHistoryLl = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'mSearchHistoryLl'", LinearLayout.class);
    target.mSearchGoodsLl = Utils.findRequiredViewAsType(source, R.id.ll_search_goods, "field 'mSearchGoodsLl'", LinearLayout.class);
    target.mGuessingWordLl = Utils.findRequiredViewAsType(source, R.id.ll_guessing_word, "field 'mGuessingWordLl'", LinearLayout.class);
    target.mNoDrugV = Utils.findRequiredView(source, R.id.rl_no_drug, "field 'mNoDrugV'");
    view = Utils.findRequiredView(source, R.id.rl_clear_history, "method 'onClearHistoryClick'");
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearHistoryClick();
      }
    });
    // The back and title areas share the activity's OnClick, which tells them apart by the id of
    // the view passed in.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'OnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search_title, "method 'OnClick'");
    searchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStoreDrugActivity target = this.target;
    // A second unbind fails fast here rather than acting on released fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQueryBt = null;
    target.mSearchEt = null;
    target.mGoodsLv = null;
    target.mRadioGroup = null;
    target.mPriceRb = null;
    target.mSalesVolumeRb = null;
    target.mServiceChargeRb = null;
    target.mGuessingWordLv = null;
    target.mSearchHistoryLv = null;
    target.mHotSearchHistoryLl = null;
    target.mSearchHistoryLl = null;
    target.mSearchGoodsLl = null;
    target.mGuessingWordLl = null;
    target.mNoDrugV = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    searchEditView.setOnClickListener(null);
    searchEditView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchTitleView.setOnClickListener(null);
    searchTitleView = null;
  }
}
