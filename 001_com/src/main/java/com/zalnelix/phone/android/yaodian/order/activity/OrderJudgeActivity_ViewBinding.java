/*
 * Connects OrderJudgeActivity to its layout. The constructor finds the word-limit text and the
 * four detail rating bars by id and writes them into the activity's fields, and unbind clears the
 * same five fields. The overall rating bar and the other views are looked up by the activity
 * itself.
 */
package com.zalnelix.phone.android.yaodian.order.activity;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class OrderJudgeActivity_ViewBinding implements Unbinder {
  private OrderJudgeActivity target;

  @UiThread
  public OrderJudgeActivity_ViewBinding(OrderJudgeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or names a view of another class.
    target.tvWordLimit = Utils.findRequiredViewAsType(source, R.id.tv_word_limit, "field 'tvWordLimit'", TextView.class);
    target.rbConformity = Utils.findRequiredViewAsType(source, R.id.rb_conformity, "field 'rbConformity'", RatingBar.class);
    target.rbSpeed = Utils.findRequiredViewAsType(source, R.id.rb_speed, "field 'rbSpeed'", RatingBar.class);
    target.rbAttitude = Utils.findRequiredViewAsType(source, R.id.rb_attitude, "field 'rbAttitude'", RatingBar.class);
    target.rbLogistics = Utils.findRequiredViewAsType(source, R.id.rb_logistics, "field 'rbLogistics'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderJudgeActivity target = this.target;
    // A second unbind fails because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWordLimit = null;
    target.rbConformity = null;
    target.rbSpeed = null;
    target.rbAttitude = null;
    target.rbLogistics = null;
  }
}
