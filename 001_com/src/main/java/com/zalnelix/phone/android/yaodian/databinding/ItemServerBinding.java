/*
 * Declares the abstract binding for the service item layout, exposing a `ConstraintLayout`
 * container, two image views and two text views, and a bindable `GoodsDetailBean.ServerBean`
 * model. Callers build it with `inflate` from `R.layout.item_server` or attach it with `bind`.
 * They then pass the model to `setModel`, which the concrete subclass implements to copy icon,
 * name and description into the views. The overloads without a component argument forward to the
 * deprecated ones with `DataBindingUtil.getDefaultComponent()`.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.GoodsDetailBean;

public abstract class ItemServerBinding extends ViewDataBinding {
  /**
   * Root container of the item layout.
   */
  @NonNull
  public final ConstraintLayout item;

  @NonNull
  public final ImageView iv;

  /**
   * Has an id but no binding expression, so its content is set only by the layout itself.
   */
  @NonNull
  public final ImageView nextIv;

  @NonNull
  public final TextView subTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Set only by the subclass's `setModel` and read back by `getModel`; may be null.
   */
  @Bindable
  protected GoodsDetailBean.ServerBean mModel;

  /**
   * Parameters arrive in the order the subclass unpacks them from the bindings array.
   */
  protected ItemServerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout item, ImageView iv, ImageView nextIv, TextView subTv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
    this.iv = iv;
    this.nextIv = nextIv;
    this.subTv = subTv;
    this.titleTv = titleTv;
  }

  /**
   * Abstract so the subclass can mark the model dirty and schedule a rebind, not just store the
   * value.
   */
  public abstract void setModel(@Nullable GoodsDetailBean.ServerBean model);

  @Nullable
  public GoodsDetailBean.ServerBean getModel() {
    return mModel;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the concrete binding class the runtime creates.
    return ViewDataBinding.<ItemServerBinding>inflateInternal(inflater, R.layout.item_server, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached.
    return ViewDataBinding.<ItemServerBinding>inflateInternal(inflater, R.layout.item_server, null, false, component);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only if `view` is the root of an `item_server` layout.
    return (ItemServerBinding)bind(component, view, R.layout.item_server);
  }
}
