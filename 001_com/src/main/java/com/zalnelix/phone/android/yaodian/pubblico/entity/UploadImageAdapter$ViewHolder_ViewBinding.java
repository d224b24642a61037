/*
 * Copies the iv_image and iv_delete views of an item layout into an UploadImageAdapter.ViewHolder,
 * and nulls them again on unbind.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class UploadImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UploadImageAdapter.ViewHolder target;

  @UiThread
  public UploadImageAdapter$ViewHolder_ViewBinding(UploadImageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or its view has another type. The quoted
    // text names the field in that error.
    target.imageIv = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageIv'", ImageView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadImageAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIv = null;
    target.deleteIv = null;
  }
}
