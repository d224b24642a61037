/*
 * Binds the views of IntegralMainActivity's layout to its annotated fields and later releases
 * them. The constructor looks up each view id in the source view and assigns it, cast to the
 * expected type, to the matching field of the target; for a view that is not found, the message
 * names that field. unbind clears the target reference first and then nulls every bound field, so
 * a second unbind call throws instead of running twice.
 */
package com.zalnelix.phone.android.yaodian.integral.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeView;
import com.zalnelix.phone.android.yaodian.pubblico.viewpagerindicator.CirclePageIndicator;

public class IntegralMainActivity_ViewBinding implements Unbinder {
  private IntegralMainActivity target;

  @UiThread
  public IntegralMainActivity_ViewBinding(IntegralMainActivity target, View source) {
    this.target = target;

    target.tvMoreDiscount = Utils.findRequiredViewAsType(source, R.id.tv_more_discount, "field 'tvMoreDiscount'", TextView.class);
    target.svIntegralMall = Utils.findRequiredViewAsType(source, R.id.sv_integral_mall, "field 'svIntegralMall'", PullToRefreshScrollView.class);
    target.vpIntegralEarn = Utils.findRequiredViewAsType(source, R.id.vp_integral_earn, "field 'vpIntegralEarn'", ViewPager.class);
    target.mvAward = Utils.findRequiredViewAsType(source, R.id.mv_award, "field 'mvAward'", MarqueeView.class);
    target.indicatorIntegralEarn = Utils.findRequiredViewAsType(source, R.id.indicator_integral_earn, "field 'indicatorIntegralEarn'", CirclePageIndicator.class);
    target.lvIntegralExchange = Utils.findRequiredViewAsType(source, R.id.lv_integral_exchange, "field 'lvIntegralExchange'", ListViewForScrollView.class);
    target.gvIntegralBuy = Utils.findRequiredViewAsType(source, R.id.gv_integral_buy, "field 'gvIntegralBuy'", GridViewForScrollView.class);
    target.llIntegralAward = Utils.findRequiredViewAsType(source, R.id.ll_integral_award, "field 'llIntegralAward'", LinearLayout.class);
    target.llIntegralEarn = Utils.findRequiredViewAsType(source, R.id.ll_integral_earn, "field 'llIntegralEarn'", LinearLayout.class);
    target.llIntegralBuy = Utils.findRequiredViewAsType(source, R.id.ll_integral_buy, "field 'llIntegralBuy'", LinearLayout.class);
    target.llIntegralExchange = Utils.findRequiredViewAsType(source, R.id.ll_integral_exchange, "field 'llIntegralExchange'", LinearLayout.class);
    target.tvUsableIntegral = Utils.findRequiredViewAsType(source, R.id.tv_usable_integral, "field 'tvUsableIntegral'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralMainActivity target = this.target;
    // A null target means unbind has already run; the exception reports the repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind hit the check above.
    this.target = null;

    target.tvMoreDiscount = null;
    target.svIntegralMall = null;
    target.vpIntegralEarn = null;
    target.mvAward = null;
    target.indicatorIntegralEarn = null;
    target.lvIntegralExchange = null;
    target.gvIntegralBuy = null;
    target.llIntegralAward = null;
    target.llIntegralEarn = null;
    target.llIntegralBuy = null;
    target.llIntegralExchange = null;
    target.tvUsableIntegral = null;
  }
}
