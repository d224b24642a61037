/*
 * Declares the abstract data-binding class for the search-list fragment layout, exposing its
 * refresh container `prl` and its list `searchRv` as public final view fields. The static
 * `inflate` overloads build the layout from `R.layout.fragment_search_list`. The `bind` overloads
 * attach to a view that is already inflated. Both routes go through `ViewDataBinding`, which
 * creates the concrete subclass that fills the fields. The overloads without a component argument
 * forward to the deprecated ones, passing `DataBindingUtil.getDefaultComponent()`.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.PageRefreshLayout;
import com.zalnelix.phone.android.yaodian.R;

/**
 * Abstract so the data-binding runtime can return the concrete implementation while callers only
 * see these typed view fields.
 */
public abstract class FragmentSearchListBinding extends ViewDataBinding {
  @NonNull
  public final PageRefreshLayout prl;

  @NonNull
  public final RecyclerView searchRv;

  /**
   * Only subclasses call this, passing the views they found in the inflated layout, so each field
   * is set once and never reassigned.
   */
  protected FragmentSearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PageRefreshLayout prl, RecyclerView searchRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.prl = prl;
    this.searchRv = searchRv;
  }

  @NonNull
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource id tells the runtime which concrete binding to build; `attachToRoot` and
    // `root` behave as in `LayoutInflater.inflate`.
    return ViewDataBinding.<FragmentSearchListBinding>inflateInternal(inflater, R.layout.fragment_search_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and `false`, so the returned root is detached and the caller must add it to
    // a view hierarchy.
    return ViewDataBinding.<FragmentSearchListBinding>inflateInternal(inflater, R.layout.fragment_search_list, null, false, component);
  }

  @NonNull
  public static FragmentSearchListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if `view` is the root of a `fragment_search_list` layout; `bind` matches
    // the layout id against the view.
    return (FragmentSearchListBinding)bind(component, view, R.layout.fragment_search_list);
  }
}
