/*
 * Wires the search-store dialog's layout views into its fields and clears them again. The
 * constructor looks up the search box, result list and confirm button in the given root view,
 * failing if any is missing or of the wrong type; unbind nulls those fields so the dialog's views
 * are no longer held through the binding.
 */
package com.zalnelix.phone.android.yaodian.me.activity.certification;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class RoleAuthenticationActivity$SearchStoreDialog_ViewBinding implements Unbinder {
  private RoleAuthenticationActivity.SearchStoreDialog target;

  @UiThread
  public RoleAuthenticationActivity$SearchStoreDialog_ViewBinding(
      RoleAuthenticationActivity.SearchStoreDialog target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.listResult = Utils.findRequiredViewAsType(source, R.id.list_store, "field 'listResult'", ListView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleAuthenticationActivity.SearchStoreDialog target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.listResult = null;
    target.btnConfirm = null;
  }
}
