/*
 * Fills the time, content and status text views of a QuestionRecordAdapter.ViewHolder from one
 * record row, and clears them in unbind. Every lookup is required and fails with the quoted field
 * description if the id is missing or the view is not a TextView.
 */
package com.zalnelix.phone.android.yaodian.integral.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class QuestionRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private QuestionRecordAdapter.ViewHolder holder;

  @UiThread
  public QuestionRecordAdapter$ViewHolder_ViewBinding(QuestionRecordAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    holder.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    holder.tvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionRecordAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the first call already set holder to null.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvTime = null;
    holder.tvContent = null;
    holder.tvStatus = null;
  }
}
