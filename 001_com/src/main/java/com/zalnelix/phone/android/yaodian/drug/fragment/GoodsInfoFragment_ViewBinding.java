/*
 * Connects GoodsInfoFragment's fields to the views of its layout. The constructor looks each view
 * up by id and wires the prize-review click to the fragment's OnClick, and unbind undoes all of
 * it. The fields are usable only between construction and unbind, and unbind may run only once.
 */
package com.zalnelix.phone.android.yaodian.drug.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

/**
 * Binds the review list, the prize-review banner with its click, the explanation and the
 * invalid-goods view of GoodsInfoFragment.
 */
public class GoodsInfoFragment_ViewBinding implements Unbinder {
  private GoodsInfoFragment target;

  private View viewPrizeReview;

  @UiThread
  public GoodsInfoFragment_ViewBinding(final GoodsInfoFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout; the quoted text names the
    // field in that error.
    target.lvDrugReview = Utils.findRequiredViewAsType(source, R.id.lv_drug_review, "field 'lvDrugReview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.iv_prize_review, "field 'ivPrizeReview' and method 'OnClick'");
    target.ivPrizeReview = Utils.castView(view, R.id.iv_prize_review, "field 'ivPrizeReview'", ImageView.class);
    // Kept so that unbind can detach the listener from this same view.
    viewPrizeReview = view;
    // The debouncing listener ignores a click that arrives before the main thread has finished
    // with the previous one, so a quick double tap reaches OnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mExplainTv = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'mExplainTv'", TextView.class);
    target.mInvalidV = Utils.findRequiredView(source, R.id.rl_invalid, "field 'mInvalidV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvDrugReview = null;
    target.ivPrizeReview = null;
    target.mExplainTv = null;
    target.mInvalidV = null;

    viewPrizeReview.setOnClickListener(null);
    viewPrizeReview = null;
  }
}
