/*
 * Connects DrugReviewActivity's three annotated fields to their layout views and sends clicks on
 * the submit view to its OnClick method through ButterKnife's debouncing listener, which drops
 * further clicks until the first has been handled. unbind reverses all of this and refuses to run
 * twice.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.FlowLayout;

public class DrugReviewActivity_ViewBinding implements Unbinder {
  private DrugReviewActivity target;

  private View viewSubmit;

  @UiThread
  public DrugReviewActivity_ViewBinding(final DrugReviewActivity target, View source) {
    this.target = target;

    View view;
    // Throws when a view is missing or has the wrong type; the quoted text names the field in that
    // error.
    target.etReview = Utils.findRequiredViewAsType(source, R.id.et_review, "field 'etReview'", EditText.class);
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
    target.gvTag = Utils.findRequiredViewAsType(source, R.id.gv_tag, "field 'gvTag'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'OnClick'");
    // Kept only so unbind can detach the listener later.
    viewSubmit = view;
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
    DrugReviewActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReview = null;
    target.cbAnonymous = null;
    target.gvTag = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
