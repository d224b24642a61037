/*
 * Binds an IndexFragment's go-to-top ImageView by id and clears it on unbind. Although the class
 * is named for HomeFragment, its target type is IndexFragment and its body matches
 * IndexFragment_ViewBinding.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

@SuppressWarnings("Duplicates")
public class HomeFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public HomeFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    target.ivGoTop = Utils.findRequiredViewAsType(source, R.id.iv_go_top, "field 'ivGoTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGoTop = null;
  }
}
