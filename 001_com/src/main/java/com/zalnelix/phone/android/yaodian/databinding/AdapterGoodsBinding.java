/*
 * Abstract binding for the adapter_goods layout, exposing six views as public fields and one
 * bindable GoodsBean model. A concrete subclass passes in the mapped views through the constructor
 * and implements setModel. The inflate and bind factories create the binding from a LayoutInflater
 * or an existing view. Each overload without a component passes DataBindingUtil's default
 * component to the matching deprecated overload.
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
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.GoodsBean;
import com.noober.background.view.BLConstraintLayout;

public abstract class AdapterGoodsBinding extends ViewDataBinding {
  /**
   * These public views are set once in the constructor and never reassigned, so callers can hold
   * on to them for the life of the binding.
   */
  @NonNull
  public final TextView companyNameTv;

  @NonNull
  public final TextView goodNameTv;

  @NonNull
  public final RoundedImageView goodsIv;

  /**
   * Root of the row; the subclass fills it from mapped slot 0.
   */
  @NonNull
  public final BLConstraintLayout item;

  /**
   * Gets its contents through searchTagRv in the subclass, which receives the whole model.
   */
  @NonNull
  public final RecyclerView tagRv;

  @NonNull
  public final TextView userCountTv;

  /**
   * Read by getModel, written only by the subclass's setModel.
   */
  @Bindable
  protected GoodsBean mModel;

  /**
   * Stores each view in the given order; the subclass must pass them in this exact parameter
   * order.
   */
  protected AdapterGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView companyNameTv, TextView goodNameTv, RoundedImageView goodsIv,
      BLConstraintLayout item, RecyclerView tagRv, TextView userCountTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyNameTv = companyNameTv;
    this.goodNameTv = goodNameTv;
    this.goodsIv = goodsIv;
    this.item = item;
    this.tagRv = tagRv;
    this.userCountTv = userCountTv;
  }

  /**
   * Abstract so the subclass can also mark itself dirty and request a rebind.
   */
  public abstract void setModel(@Nullable GoodsBean Model);

  @Nullable
  public GoodsBean getModel() {
    return mModel;
  }

  @NonNull
  public static AdapterGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; a null root leaves it detached.
    return ViewDataBinding.<AdapterGoodsBinding>inflateInternal(inflater, R.layout.adapter_goods, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false, so the view is not attached and gets no layout params from a parent.
    return ViewDataBinding.<AdapterGoodsBinding>inflateInternal(inflater, R.layout.adapter_goods, null, false, component);
  }

  public static AdapterGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from adapter_goods.
    return (AdapterGoodsBinding)bind(component, view, R.layout.adapter_goods);
  }
}
