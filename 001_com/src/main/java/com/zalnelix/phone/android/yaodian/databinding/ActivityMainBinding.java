/*
 * Declares the abstract binding for the activity_main layout. It holds a ViewPager2 and a bottom
 * bar of four LinearLayout tabs, each with its own TextView, inside a BLFrameLayout, as final
 * fields, plus the bindable click proxy. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, which returns the concrete binding.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.MainActivity;
import com.noober.background.view.BLFrameLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {

  @NonNull
  public final BLFrameLayout bottomFl;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llFactory;

  @NonNull
  public final LinearLayout llHome;

  @NonNull
  public final LinearLayout llMe;

  @NonNull
  public final LinearLayout llQz;

  @NonNull
  public final TextView tvFactory;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMe;

  @NonNull
  public final TextView tvQz;

  @NonNull
  public final ViewPager2 vp;

  /**
   * The layout variable for click handling. The concrete setClick stores into it, and getClick
   * reads it back.
   */
  @Bindable
  protected MainActivity.ProxyClick mClick;

  /**
   * Receives the eleven views already found in the inflated layout. _localFieldCount sizes the
   * base class's table of observed objects.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLFrameLayout bottomFl, LinearLayout llBottom, LinearLayout llFactory, LinearLayout llHome,
      LinearLayout llMe, LinearLayout llQz, TextView tvFactory, TextView tvHome, TextView tvMe,
      TextView tvQz, ViewPager2 vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomFl = bottomFl;
    this.llBottom = llBottom;
    this.llFactory = llFactory;
    this.llHome = llHome;
    this.llMe = llMe;
    this.llQz = llQz;
    this.tvFactory = tvFactory;
    this.tvHome = tvHome;
    this.tvMe = tvMe;
    this.tvQz = tvQz;
    this.vp = vp;
  }

  /**
   * Implementations store the proxy and request a rebind so the layout's click expressions reach
   * it.
   */
  public abstract void setClick(@Nullable MainActivity.ProxyClick click);

  @Nullable
  public MainActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, the usual entry point when no custom component
    // is installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.inflate with a default component
   */
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_main and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.inflate with a default component
   */
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the inflated root is unattached and has no parent layout
    // params.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.bind with a default component
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view. The cast relies on that view's root having been inflated
    // from activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
