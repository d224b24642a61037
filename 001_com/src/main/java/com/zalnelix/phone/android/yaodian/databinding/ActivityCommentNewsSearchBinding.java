/*
 * Declares the views and bindable variables of the comment and news search screen, plus overloads
 * that inflate activity_comment_news_search or bind an already inflated view to it. The click
 * handler and the SearchViewModel are held in protected fields behind abstract setters that a
 * subclass implements; the getters here only read those fields back.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.CommentNewsSearchActivity;
import com.zalnelix.phone.android.yaodian.vm.SearchViewModel;
import com.noober.background.view.BLTextView;

public abstract class ActivityCommentNewsSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final BLTextView cancelEditTv;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearchCancel;

  @NonNull
  public final TextView selectTv;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Written through setClick; getClick returns null until then.
   */
  @Bindable
  protected CommentNewsSearchActivity.ProxyClick mClick;

  /**
   * Search view model, written through setVm and null until then.
   */
  @Bindable
  protected SearchViewModel mVm;

  /**
   * Views are stored in the order the subclass passes them; the fields are final, so each one
   * keeps the same view for the binding's lifetime.
   */
  protected ActivityCommentNewsSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView back, BLTextView cancelEditTv, EditText etSearch,
      ImageView ivSearchCancel, TextView selectTv, Toolbar toolBar, ViewPager2 vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.cancelEditTv = cancelEditTv;
    this.etSearch = etSearch;
    this.ivSearchCancel = ivSearchCancel;
    this.selectTv = selectTv;
    this.toolBar = toolBar;
    this.vp = vp;
  }

  public abstract void setClick(@Nullable CommentNewsSearchActivity.ProxyClick Click);

  @Nullable
  public CommentNewsSearchActivity.ProxyClick getClick() {
    return mClick;
  }

  public abstract void setVm(@Nullable SearchViewModel Vm);

  @Nullable
  public SearchViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityCommentNewsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; with attachToRoot false, root supplies only
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentNewsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentNewsSearchBinding>inflateInternal(inflater, R.layout.activity_comment_news_search, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommentNewsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentNewsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout as the other overloads, with no parent and attachToRoot false.
    return ViewDataBinding.<ActivityCommentNewsSearchBinding>inflateInternal(inflater, R.layout.activity_comment_news_search, null, false, component);
  }

  public static ActivityCommentNewsSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommentNewsSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a layout inflated from activity_comment_news_search.
    return (ActivityCommentNewsSearchBinding)bind(component, view, R.layout.activity_comment_news_search);
  }
}
