/*
 * Declares the typed view holder for the activity_publish_post layout. It exposes the text input
 * et, the image list imgRv and the nested toolbar binding topBar, and keeps the ProxyClick handler
 * as a bindable variable. Every inflate and bind overload ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.activity_publish_post. ActivityPublishPostBindingImpl assigns the fields
 * through the protected constructor and implements setClick.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.databinding.IncludeToolbarBinding;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.PublishPostActivity.ProxyClick;

public abstract class ActivityPublishPostBinding extends ViewDataBinding {
  @NonNull
  public final EditText et;

  @NonNull
  public final RecyclerView imgRv;

  @NonNull
  public final IncludeToolbarBinding topBar;

  /**
   * Handler whose methods the layout's click listeners call; null until setClick is called, and
   * getClick returns it as stored.
   */
  @Bindable
  protected ProxyClick mClick;

  protected ActivityPublishPostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText et, RecyclerView imgRv, IncludeToolbarBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.et = et;
    this.imgRv = imgRv;
    this.topBar = topBar;
  }

  /**
   * Abstract so the subclass can store the handler, set its dirty bit and request a rebind in one
   * call.
   */
  public abstract void setClick(@Nullable ProxyClick click);

  @Nullable
  public ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityPublishPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil; when attachToRoot is true the
    // inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPublishPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPublishPostBinding>inflateInternal(inflater, R.layout.activity_publish_post, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPublishPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPublishPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPublishPostBinding>inflateInternal(inflater, R.layout.activity_publish_post, null, false, component);
  }

  public static ActivityPublishPostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPublishPostBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an inflated activity_publish_post layout; the binding
    // found for that layout id is cast to this type.
    return (ActivityPublishPostBinding)bind(component, view, R.layout.activity_publish_post);
  }
}
