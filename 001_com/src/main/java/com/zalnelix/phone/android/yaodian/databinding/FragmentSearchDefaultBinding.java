/*
 * Declares the views and bindable variables of the default search layout: a history section and a
 * hot section, each a LinearLayout with a RecyclerView, plus an ivDelete image. It holds a
 * SearchViewModel and a SearchDefaultFragment.ProxyClick. The getters are here, while the setters
 * are left to the concrete subclass, which also marks the dirty bits. Static inflate and bind
 * overloads create the binding from fragment_search_default.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.fragment.SearchDefaultFragment;
import com.zalnelix.phone.android.yaodian.vm.SearchViewModel;

public abstract class FragmentSearchDefaultBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView historyFlexBoxRv;

  @NonNull
  public final LinearLayout historyLl;

  @NonNull
  public final RecyclerView hotFlexBoxRv;

  @NonNull
  public final LinearLayout hotLl;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Protected so the subclass's setVm can assign it; getVm returns it, and it is null until set.
   */
  @Bindable
  protected SearchViewModel mVm;

  /**
   * The subclass reads this at tap time rather than during a rebind.
   */
  @Bindable
  protected SearchDefaultFragment.ProxyClick mClick;

  protected FragmentSearchDefaultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView historyFlexBoxRv, LinearLayout historyLl,
      RecyclerView hotFlexBoxRv, LinearLayout hotLl, ImageView ivDelete) {
    // The subclass passes 2, one slot for each LiveData it observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.historyFlexBoxRv = historyFlexBoxRv;
    this.historyLl = historyLl;
    this.hotFlexBoxRv = hotFlexBoxRv;
    this.hotLl = hotLl;
    this.ivDelete = ivDelete;
  }

  /**
   * The subclass implementation also sets a dirty bit and requests a rebind; assigning mVm
   * directly would do neither.
   */
  public abstract void setVm(@Nullable SearchViewModel vm);

  @Nullable
  public SearchViewModel getVm() {
    return mVm;
  }

  public abstract void setClick(@Nullable SearchDefaultFragment.ProxyClick click);

  @Nullable
  public SearchDefaultFragment.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static FragmentSearchDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() when no component is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchDefaultBinding>inflateInternal(inflater, R.layout.fragment_search_default, root, attachToRoot, component);
  }

  @NonNull
  public static   FragmentSearchDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false.
    return ViewDataBinding.<FragmentSearchDefaultBinding>inflateInternal(inflater, R.layout.fragment_search_default, null, false, component);
  }

  @NonNull
  public static FragmentSearchDefaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchDefaultBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base bind result, so view must be the root of fragment_search_default.
    return (FragmentSearchDefaultBinding)bind(component, view, R.layout.fragment_search_default);
  }
}
