/*
 * Binds the five views of one exchange row (title, count, points, button, image) to
 * IntegralExchangeAdapter.ViewHolder and releases them again. Each view is found by id and cast to
 * the field's type, with a failure if any is missing. unbind nulls every field and refuses to run
 * twice.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class IntegralExchangeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntegralExchangeAdapter.ViewHolder target;

  @UiThread
  public IntegralExchangeAdapter$ViewHolder_ViewBinding(IntegralExchangeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.btnExchange = Utils.findRequiredViewAsType(source, R.id.btn_exchange, "field 'btnExchange'", Button.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralExchangeAdapter.ViewHolder target = this.target;
    // target is nulled by the first unbind, so reaching this line with null means the bindings
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNum = null;
    target.tvJifen = null;
    target.btnExchange = null;
    target.ivGood = null;
  }
}
