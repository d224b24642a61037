/*
 * Declares the typed view holder for the activity_search layout. It holds back, search,
 * search-cancel and take-photo ImageViews, a cancel BLTextView, the search EditText, a plain View
 * lineV, a toolbar and a ViewPager2. It also holds two bindable variables, the ProxyClick handler
 * and a SearchViewModel. The static inflate and bind overloads resolve to ViewDataBinding with
 * R.layout.activity_search, using the default DataBindingComponent unless one is passed. A
 * subclass for the layout assigns the fields through the protected constructor and implements
 * setClick and setVm.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.SearchActivity.ProxyClick;
import com.zalnelix.phone.android.yaodian.vm.SearchViewModel;
import com.noober.background.view.BLTextView;

public abstract class ActivitySearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final BLTextView cancelEditTv;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchCancel;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final View lineV;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Handler for the layout's click expressions; null until setClick is called.
   */
  @Bindable
  protected ProxyClick mClick;

  /**
   * View model for the layout's expressions; it stays null until setVm is called, and getVm
   * returns it as stored.
   */
  @Bindable
  protected SearchViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the view
   * arguments are stored as given.
   */
  protected ActivitySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, BLTextView cancelEditTv, EditText etSearch, ImageView ivSearch,
      ImageView ivSearchCancel, ImageView ivTakePhoto, View lineV, Toolbar toolBar,
      ViewPager2 vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancelEditTv = cancelEditTv;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.ivSearchCancel = ivSearchCancel;
    this.ivTakePhoto = ivTakePhoto;
    this.lineV = lineV;
    this.toolBar = toolBar;
    this.vp = vp;
  }

  public abstract void setClick(@Nullable ProxyClick click);

  @Nullable
  public ProxyClick getClick() {
    return mClick;
  }

  /**
   * Abstract, like setClick, so the subclass can record the change and schedule a rebind.
   */
  public abstract void setVm(@Nullable SearchViewModel vm);

  @Nullable
  public SearchViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated root is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller places the returned root view
    // itself.
    return ViewDataBinding.<ActivitySearchBinding>inflateInternal(inflater, R.layout.activity_search, null, false, component);
  }

  public static ActivitySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an inflated activity_search layout; the binding found for
    // that layout id is cast to this type.
    return (ActivitySearchBinding)bind(component, view, R.layout.activity_search);
  }
}
