/*
 * Declares the data-binding type for the search_empty layout, exposing a BLTextView and a
 * RecyclerView and declaring no bindable variables. Every inflate and bind overload resolves
 * through ViewDataBinding for this layout id. The overloads without a component parameter fill in
 * the default DataBindingComponent.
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

import com.zalnelix.phone.android.yaodian.R;
import com.noober.background.view.BLTextView;

public abstract class SearchEmptyBinding extends ViewDataBinding {
  @NonNull
  public final BLTextView nowPullImgTv;

  @NonNull
  public final RecyclerView searchEmptyRv;

  /**
   * The views are supplied by the concrete subclass, which passes them in from its mapped view
   * array.
   */
  protected SearchEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BLTextView nowPullImgTv, RecyclerView searchEmptyRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nowPullImgTv = nowPullImgTv;
    this.searchEmptyRv = searchEmptyRv;
  }

  @NonNull
  public static SearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates search_empty under root, attaching it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding registered for search_empty after inflating it with the given component.
    return ViewDataBinding.<SearchEmptyBinding>inflateInternal(inflater, R.layout.search_empty, root, attachToRoot, component);
  }

  @NonNull
  public static SearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root has to be placed by the caller.
    return ViewDataBinding.<SearchEmptyBinding>inflateInternal(inflater, R.layout.search_empty, null, false, component);
  }

  public static SearchEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated search_empty root and casts the general result to this type.
    return (SearchEmptyBinding)bind(component, view, R.layout.search_empty);
  }
}
