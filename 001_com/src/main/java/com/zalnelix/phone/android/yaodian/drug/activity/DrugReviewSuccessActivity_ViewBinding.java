/*
 * Binds tvIntegral and gives each of the two clickable views its own debouncing listener, both
 * calling OnClick, which decides by the view's id. unbind clears the field and both listeners, and
 * throws if it is called a second time.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class DrugReviewSuccessActivity_ViewBinding implements Unbinder {
  private DrugReviewSuccessActivity target;

  private View viewMyComments;

  private View viewConfirm;

  @UiThread
  public DrugReviewSuccessActivity_ViewBinding(final DrugReviewSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws when the view is missing or is not a TextView, naming the field in the message.
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_my_comments, "method 'OnClick'");
    // Each view is kept in its own field so unbind can remove that view's listener.
    viewMyComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'OnClick'");
    viewConfirm = view;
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
    DrugReviewSuccessActivity target = this.target;
    // Guards against a second unbind, since target is set to null just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegral = null;

    // Both listeners are removed so the views no longer hold a reference to the activity.
    viewMyComments.setOnClickListener(null);
    viewMyComments = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
