/*
 * Abstract binding for the adapter_comment_img layout that holds one bindable String model, read
 * through getModel and written by a concrete subclass's setModel. The inflate and bind factories
 * build it from a LayoutInflater or an existing view. Each overload without a component passes
 * DataBindingUtil's default component on to the matching deprecated overload.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;

public abstract class AdapterCommentImgBinding extends ViewDataBinding {
  @Bindable
  protected String mModel;

  protected AdapterCommentImgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract so the subclass can also mark itself dirty and schedule a rebind when the model
   * changes.
   */
  public abstract void setModel(@Nullable String Model);

  @Nullable
  public String getModel() {
    return mModel;
  }

  @NonNull
  public static AdapterCommentImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterCommentImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when root is null the view
    // stays detached.
    return ViewDataBinding.<AdapterCommentImgBinding>inflateInternal(inflater, R.layout.adapter_comment_img, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterCommentImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterCommentImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the view is not attached and takes no layout params from a
    // parent.
    return ViewDataBinding.<AdapterCommentImgBinding>inflateInternal(inflater, R.layout.adapter_comment_img, null, false, component);
  }

  public static AdapterCommentImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterCommentImgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from adapter_comment_img.
    return (AdapterCommentImgBinding)bind(component, view, R.layout.adapter_comment_img);
  }
}
