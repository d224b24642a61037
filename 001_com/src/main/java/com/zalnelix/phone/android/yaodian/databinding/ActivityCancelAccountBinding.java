/*
 * Declares the typed binding for the activity_cancel_account layout. It exposes the included
 * toolbar binding and one click-handler variable, and leaves view wiring to the concrete subclass.
 * Every static factory funnels into ViewDataBinding.inflateInternal or the inherited bind with
 * this layout's resource id, so callers get the subclass instance without naming it.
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

import com.app.base.databinding.IncludeToolbarBinding;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.CancelAccountActivity;

public abstract class ActivityCancelAccountBinding extends ViewDataBinding {
  /**
   * Binding of the layout pulled in by include. The constructor assigns it once, and the subclass
   * registers it as a contained binding.
   */
  @NonNull
  public final IncludeToolbarBinding topBar;

  @Bindable
  protected CancelAccountActivity.ProxyClick mClick;

  protected ActivityCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeToolbarBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
  }

  /**
   * The subclass implements this so that storing the handler also sets a dirty bit and schedules a
   * rebind; assigning the field alone would not.
   */
  public abstract void setClick(@Nullable CancelAccountActivity.ProxyClick Click);

  @Nullable
  public CancelAccountActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component pass DataBindingUtil's default component, so both paths end in
    // the same call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root is detached and the caller must add it to a
    // container.
    return ViewDataBinding.<ActivityCancelAccountBinding>inflateInternal(inflater, R.layout.activity_cancel_account, null, false, component);
  }

  public static ActivityCancelAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCancelAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves the binding by this layout id, so the cast relies on the view
    // having come from activity_cancel_account.
    return (ActivityCancelAccountBinding)bind(component, view, R.layout.activity_cancel_account);
  }
}
