/*
 * Assigns MedUserListActivity's list view and add button from the layout by resource ID, and sets
 * both back to null on unbind. A missing or wrongly typed view throws during binding, and a second
 * unbind throws IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class MedUserListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, and it also marks whether the bindings are still live.
   */
  private MedUserListActivity target;

  @UiThread
  public MedUserListActivity_ViewBinding(MedUserListActivity target, View source) {
    this.target = target;

    target.lvMedUser = Utils.findRequiredViewAsType(source, R.id.list_med_user, "field 'lvMedUser'", ListView.class);
    target.btnAddMedUser = Utils.findRequiredViewAsType(source, R.id.btn_add_med_user, "field 'btnAddMedUser'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvMedUser = null;
    target.btnAddMedUser = null;
  }
}
