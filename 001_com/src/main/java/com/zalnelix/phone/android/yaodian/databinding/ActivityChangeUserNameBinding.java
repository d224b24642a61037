/*
 * Declares the typed binding for activity_change_user_name. It exposes the limit label, the
 * nickname edit field and the included toolbar binding, plus two bound variables: a
 * ChangeUserNameViewModel and a click handler. The subclass fills in the abstract setters, each of
 * which stores the value and schedules a rebind; the getters only return the stored field. Every
 * static inflate and bind overload ends in ViewDataBinding with this layout's resource id.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.base.databinding.IncludeToolbarBinding;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.ChangeUserNameActivity;
import com.zalnelix.phone.android.yaodian.vm.ChangeUserNameViewModel;

public abstract class ActivityChangeUserNameBinding extends ViewDataBinding {
  @NonNull
  public final TextView limitTv;

  /**
   * The subclass binds this edit field both ways: its text is set from the view model, and edits
   * are written back.
   */
  @NonNull
  public final EditText nickNameEt;

  @NonNull
  public final IncludeToolbarBinding topBar;

  /**
   * Protected so the subclass can read it during binding and inside its listeners.
   */
  @Bindable
  protected ChangeUserNameViewModel mVm;

  @Bindable
  protected ChangeUserNameActivity.ProxyClick mClick;

  protected ActivityChangeUserNameBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView limitTv, EditText nickNameEt, IncludeToolbarBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.limitTv = limitTv;
    this.nickNameEt = nickNameEt;
    this.topBar = topBar;
  }

  /**
   * Null is accepted. The subclass then binds null text and drops edits typed into the field.
   */
  public abstract void setVm(@Nullable ChangeUserNameViewModel Vm);

  @Nullable
  public ChangeUserNameViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable ChangeUserNameActivity.ProxyClick Click);

  @Nullable
  public ChangeUserNameActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityChangeUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, so this and the deprecated overload end in the
    // same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangeUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent still supplies layout parameters, as with LayoutInflater.
    return ViewDataBinding.<ActivityChangeUserNameBinding>inflateInternal(inflater, R.layout.activity_change_user_name, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityChangeUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityChangeUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root view is inflated detached, so the caller must attach it itself.
    return ViewDataBinding.<ActivityChangeUserNameBinding>inflateInternal(inflater, R.layout.activity_change_user_name, null, false, component);
  }

  public static ActivityChangeUserNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChangeUserNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_change_user_name, because the
    // inherited bind resolves the binding by that id.
    return (ActivityChangeUserNameBinding)bind(component, view, R.layout.activity_change_user_name);
  }
}
