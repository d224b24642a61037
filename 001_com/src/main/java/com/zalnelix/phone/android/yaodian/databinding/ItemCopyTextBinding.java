/*
 * Declares the abstract binding for the copyable-text list item layout, exposing the single
 * `copyTv` text view and a bindable `mModel` of type `PicTextBean.Word`. Callers build it with
 * `inflate` from `R.layout.item_copy_text` or attach it with `bind`. They then call `setModel`,
 * which the concrete subclass implements to schedule a rebind of the text view from the model. The
 * overloads without a component argument forward to the deprecated ones with
 * `DataBindingUtil.getDefaultComponent()`.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.PicTextBean;

public abstract class ItemCopyTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView copyTv;

  /**
   * Written only by the subclass's `setModel`; `getModel` returns it unchanged and may return null
   * if no model was set.
   */
  @Bindable
  protected PicTextBean.Word mModel;

  protected ItemCopyTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copyTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyTv = copyTv;
  }

  /**
   * Abstract because the subclass must also set a dirty flag and request a rebind, not just store
   * the value.
   */
  public abstract void setModel(@Nullable PicTextBean.Word model);

  @Nullable
  public PicTextBean.Word getModel() {
    return mModel;
  }

  @NonNull
  public static ItemCopyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCopyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which concrete binding the runtime creates.
    return ViewDataBinding.<ItemCopyTextBinding>inflateInternal(inflater, R.layout.item_copy_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCopyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCopyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the returned root is detached and has no parent layout params.
    return ViewDataBinding.<ItemCopyTextBinding>inflateInternal(inflater, R.layout.item_copy_text, null, false, component);
  }

  @NonNull
  public static ItemCopyTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCopyTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when `view` is the root of an `item_copy_text` layout.
    return (ItemCopyTextBinding)bind(component, view, R.layout.item_copy_text);
  }
}
