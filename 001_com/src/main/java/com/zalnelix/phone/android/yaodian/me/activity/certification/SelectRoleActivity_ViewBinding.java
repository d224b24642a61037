/*
 * Sets SelectRoleActivity's three bound view fields from a given root view, and clears them again
 * when unbind is called.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class SelectRoleActivity_ViewBinding implements Unbinder {
  private SelectRoleActivity target;

  @UiThread
  public SelectRoleActivity_ViewBinding(SelectRoleActivity target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type fails here with a message naming the field.
    target.mNextBt = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'mNextBt'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ExpandableListView.class);
    target.mTopHintV = Utils.findRequiredView(source, R.id.rl_top_hint, "field 'mTopHintV'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRoleActivity target = this.target;
    // Calling unbind a second time throws, because the target reference is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNextBt = null;
    target.mListView = null;
    target.mTopHintV = null;
  }
}
