/*
 * Holds the view references and bindable values of the activity_setting layout: a FrameLayout, the
 * included toolbar binding, a login flag and a SettingActivity.ProxyClick. A subclass implements
 * setIslogin and setClick to push those values into the views. The static inflate and bind methods
 * create or attach the layout and return it typed, using the default component unless one is
 * given.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.base.databinding.IncludeToolbarBinding;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.SettingActivity;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  public final FrameLayout loginFl;

  /**
   * A boxed Boolean, so it is null until setIslogin runs, and getIslogin returns it as stored.
   */
  @Bindable
  protected Boolean mIslogin;

  public final IncludeToolbarBinding topBar;

  @Bindable
  protected SettingActivity.ProxyClick mClick;

  /**
   * Receives views already mapped by the subclass and passes _localFieldCount on to the base
   * class.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout loginFl, IncludeToolbarBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginFl = loginFl;
    this.topBar = topBar;
  }

  public abstract void setIslogin(Boolean islogin);

  public Boolean getIslogin() {
    return mIslogin;
  }

  public abstract void setClick(SettingActivity.ProxyClick click);

  public SettingActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached to any.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from activity_setting and casts the result to this
    // type.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
