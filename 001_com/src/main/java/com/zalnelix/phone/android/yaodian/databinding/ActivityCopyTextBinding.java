/*
 * Declares the abstract binding for the activity_copy_text layout. It holds its views (three text
 * views, a RecyclerView, a SlidingCheckLayout and an included toolbar binding) as final fields,
 * plus the bindable click proxy. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, which returns the concrete binding.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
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

import com.app.base.databinding.IncludeToolbarBinding;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.CopyTextActivity;
import com.zalnelix.phone.android.yaodian.view.SlidingCheckLayout;

public abstract class ActivityCopyTextBinding extends ViewDataBinding {

  @NonNull
  public final TextView copyTv;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SlidingCheckLayout scl;

  @NonNull
  public final TextView searchTv;

  @NonNull
  public final TextView selectAllTv;

  @NonNull
  public final IncludeToolbarBinding topBar;

  @Bindable
  protected CopyTextActivity.ProxyClick mClick;

  /**
   * The subclass supplies the views already found in the inflated layout. _localFieldCount sizes
   * the base class's table of observed objects.
   */
  protected ActivityCopyTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView copyTv, RecyclerView rv, SlidingCheckLayout scl, TextView searchTv,
      TextView selectAllTv, IncludeToolbarBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.copyTv = copyTv;
    this.rv = rv;
    this.scl = scl;
    this.searchTv = searchTv;
    this.selectAllTv = selectAllTv;
    this.topBar = topBar;
  }

  /**
   * Implementations store the proxy and request a rebind so the layout's click expressions see it.
   */
  public abstract void setClick(@Nullable CopyTextActivity.ProxyClick click);

  @Nullable
  public CopyTextActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityCopyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, the usual entry point when no custom component
    // is installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.inflate with a default component
   */
  @Deprecated
  public static ActivityCopyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_copy_text, attaching it to root only when attachToRoot is
    // true, and returns the binding built for that layout.
    return ViewDataBinding.<ActivityCopyTextBinding>inflateInternal(inflater, R.layout.activity_copy_text, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCopyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.inflate with a default component
   */
  @Deprecated
  public static ActivityCopyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the layout is inflated unattached and its root carries no
    // parent layout params.
    return ViewDataBinding.<ActivityCopyTextBinding>inflateInternal(inflater, R.layout.activity_copy_text, null, false, component);
  }

  public static ActivityCopyTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use DataBindingUtil.bind with a default component
   */
  @Deprecated
  public static ActivityCopyTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view. The cast relies on the view's root having been inflated
    // from activity_copy_text.
    return (ActivityCopyTextBinding)bind(component, view, R.layout.activity_copy_text);
  }
}
