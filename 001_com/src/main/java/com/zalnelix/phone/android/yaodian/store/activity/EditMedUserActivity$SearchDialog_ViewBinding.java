/*
 * Binds the search dialog's input field, search trigger, result list and confirm button into the
 * dialog's fields, and clears them on unbind. Each lookup throws an exception naming the field if
 * its id is missing from the source view. unbind throws if the bindings were already cleared, so
 * it may run only once.
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class EditMedUserActivity$SearchDialog_ViewBinding implements Unbinder {
  private EditMedUserActivity.SearchDialog target;

  @UiThread
  public EditMedUserActivity$SearchDialog_ViewBinding(EditMedUserActivity.SearchDialog target,
      View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.listResult = Utils.findRequiredViewAsType(source, R.id.list_result, "field 'listResult'", ListView.class);
    target.btnConfirmAdd = Utils.findRequiredViewAsType(source, R.id.btn_confirm_add, "field 'btnConfirmAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditMedUserActivity.SearchDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind hit the check above.
    this.target = null;

    target.etSearch = null;
    target.tvSearch = null;
    target.listResult = null;
    target.btnConfirmAdd = null;
  }
}
