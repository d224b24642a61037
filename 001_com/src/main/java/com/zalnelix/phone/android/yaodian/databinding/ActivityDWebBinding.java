/*
 * Declares the abstract binding for the activity_d_web layout. It exposes the included toolbar
 * binding and a dsbridge DWebView as final fields, and it declares no layout variables. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with that
 * layout id. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.base.databinding.IncludeToolbarBinding;
import com.zalnelix.phone.android.yaodian.R;

import wendu.dsbridge.DWebView;

public abstract class ActivityDWebBinding extends ViewDataBinding {

  @NonNull
  public final IncludeToolbarBinding topBar;

  @NonNull
  public final DWebView webView;

  /**
   * Takes the view and child binding already found in the inflated layout from the subclass.
   */
  protected ActivityDWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeToolbarBinding topBar, DWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topBar = topBar;
    this.webView = webView;
  }

  @NonNull
  public static ActivityDWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.inflate with a default component
   */
  @Deprecated
  public static ActivityDWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_d_web and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityDWebBinding>inflateInternal(inflater, R.layout.activity_d_web, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.inflate with a default component
   */
  @Deprecated
  public static ActivityDWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the inflated root is detached and has no parent layout
    // params.
    return ViewDataBinding.<ActivityDWebBinding>inflateInternal(inflater, R.layout.activity_d_web, null, false, component);
  }

  public static ActivityDWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.bind with a default component
   */
  @Deprecated
  public static ActivityDWebBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view's root having been inflated from activity_d_web.
    return (ActivityDWebBinding)bind(component, view, R.layout.activity_d_web);
  }
}
