/*
 * Declares the data-binding type for the pop_scan_code_center layout. It exposes the cancel,
 * confirm, content and title views and holds one bindable variable, the
 * ScanCodeCenterPopupView.ProxyClick handler. setClick is abstract, so a subclass decides how a
 * new handler is stored and rebound. Each inflate and bind overload resolves through
 * ViewDataBinding.inflateInternal or bind for this layout id. The overloads without a component
 * parameter fill in DataBindingUtil.getDefaultComponent().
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
import com.zalnelix.phone.android.yaodian.pop.ScanCodeCenterPopupView;
import com.noober.background.view.BLTextView;

public abstract class PopScanCodeCenterBinding extends ViewDataBinding {
  @NonNull
  public final BLTextView tvCancel;

  @NonNull
  public final BLTextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected ScanCodeCenterPopupView.ProxyClick mClick;

  protected PopScanCodeCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLTextView tvCancel, BLTextView tvConfirm, TextView tvContent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  /**
   * The implementation stores the handler, marks it dirty and requests a rebind.
   */
  public abstract void setClick(@Nullable ScanCodeCenterPopupView.ProxyClick click);

  @Nullable
  public ScanCodeCenterPopupView.ProxyClick getClick() {
    // Returns whatever setClick last stored, which is null until it has been called.
    return mClick;
  }

  @NonNull
  public static PopScanCodeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopScanCodeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates pop_scan_code_center and returns the binding registered for that layout, attached
    // to root only when attachToRoot is true.
    return ViewDataBinding.<PopScanCodeCenterBinding>inflateInternal(inflater, R.layout.pop_scan_code_center, root, attachToRoot, component);
  }

  @NonNull
  public static PopScanCodeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopScanCodeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must place the returned root itself.
    return ViewDataBinding.<PopScanCodeCenterBinding>inflateInternal(inflater, R.layout.pop_scan_code_center, null, false, component);
  }

  public static PopScanCodeCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopScanCodeCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view as the root of pop_scan_code_center and casts the general
    // result to this type.
    return (PopScanCodeCenterBinding)bind(component, view, R.layout.pop_scan_code_center);
  }
}
