/*
 * Declares the binding type for the adapter_label layout: one TextView, item, shown with a
 * SievingBean.Label model. Its static inflate and bind factories all resolve to
 * R.layout.adapter_label and return instances typed as this class. AdapterLabelBindingImpl
 * supplies setModel and the code that copies the model into item.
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
import com.zalnelix.phone.android.yaodian.bean.SievingBean;

public abstract class AdapterLabelBinding extends ViewDataBinding {
  @NonNull
  public final TextView item;

  /**
   * Written by the subclass's setModel, which announces the change with property id 8; getModel
   * only reads it.
   */
  @Bindable
  protected SievingBean.Label mModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks.
   * AdapterLabelBindingImpl passes 1 for its registered model.
   */
  protected AdapterLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView item) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
  }

  public abstract void setModel(@Nullable SievingBean.Label Model);

  @Nullable
  public SievingBean.Label getModel() {
    return mModel;
  }

  @NonNull
  public static AdapterLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component. When attachToRoot is false, root only supplies layout
    // params and the row is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static AdapterLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterLabelBinding>inflateInternal(inflater, R.layout.adapter_label, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned row is detached and has no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static AdapterLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false means the caller must attach the root view itself.
    return ViewDataBinding.<AdapterLabelBinding>inflateInternal(inflater, R.layout.adapter_label, null, false, component);
  }

  public static AdapterLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static AdapterLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding belongs to the view, and the result is cast to
    // this type.
    return (AdapterLabelBinding)bind(component, view, R.layout.adapter_label);
  }
}
