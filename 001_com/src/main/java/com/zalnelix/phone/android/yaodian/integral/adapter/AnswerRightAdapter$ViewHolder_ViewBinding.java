/*
 * Binds the single answer text view of an AnswerRightAdapter row holder to the view with id
 * tv_answer inside a row layout, and unbind later drops that reference again.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class AnswerRightAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnswerRightAdapter.ViewHolder target;

  @UiThread
  public AnswerRightAdapter$ViewHolder_ViewBinding(AnswerRightAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerRightAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // holder's field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnswer = null;
  }
}
