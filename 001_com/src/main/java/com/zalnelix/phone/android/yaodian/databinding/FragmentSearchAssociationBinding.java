/*
 * Declares the views of the search-association layout, a PageRefreshLayout prl and a RecyclerView
 * searchKeyRv. Static factories inflate or bind that layout; there are no bindable variables, and
 * the concrete subclass supplies both views through the constructor.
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

public abstract class FragmentSearchAssociationBinding extends ViewDataBinding {
  @NonNull
  public final PageRefreshLayout prl;

  @NonNull
  public final RecyclerView searchKeyRv;

  protected FragmentSearchAssociationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PageRefreshLayout prl, RecyclerView searchKeyRv) {
    // _localFieldCount tells the base class how many observed fields to track; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.prl = prl;
    this.searchKeyRv = searchKeyRv;
  }

  @NonNull
  public static FragmentSearchAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil.getDefaultComponent(). Every path ends in
    // inflateInternal or bind with R.layout.fragment_search_association.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchAssociationBinding>inflateInternal(inflater, R.layout.fragment_search_association, root, attachToRoot, component);
  }

  @NonNull
  public static   FragmentSearchAssociationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchAssociationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller adds the root to a container
    // itself.
    return ViewDataBinding.<FragmentSearchAssociationBinding>inflateInternal(inflater, R.layout.fragment_search_association, null, false, component);
  }

  @NonNull
  public static FragmentSearchAssociationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchAssociationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind result is cast to this type, so view must be the root of
    // fragment_search_association.
    return (FragmentSearchAssociationBinding)bind(component, view, R.layout.fragment_search_association);
  }
}
