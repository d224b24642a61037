/*
 * Holds the view references and bindable values for the activity_search_detail layout, plus static
 * factories that inflate or bind that layout and return it typed. ActivitySearchDetailBindingImpl
 * supplies the setters and the logic that pushes mShowNews, mModel and mClick into the views. This
 * class only stores and exposes them.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.SearchDetailActivity;
import com.zalnelix.phone.android.yaodian.bean.GoodsBean;

public abstract class ActivitySearchDetailBinding extends ViewDataBinding {
  public final TextView companyNameTv;

  public final TextView goodNameTv;

  public final RecyclerView itemRv;

  public final RecyclerView newsRv;

  public final RoundedImageView riv;

  public final RecyclerView tagRv;

  @Bindable
  protected Boolean mShowNews;

  /**
   * Binding of the included toolbar layout, exposed so callers can reach its views.
   */
  public final IncludeToolbarBinding topBar;

  @Bindable
  protected GoodsBean mModel;

  @Bindable
  protected SearchDetailActivity.ProxyClick mClick;

  /**
   * Receives views already located by the subclass. _localFieldCount is the number of observable
   * slots the base class reserves.
   */
  protected ActivitySearchDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView companyNameTv, TextView goodNameTv, RecyclerView itemRv, RecyclerView newsRv,
      RoundedImageView riv, RecyclerView tagRv, IncludeToolbarBinding topBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.companyNameTv = companyNameTv;
    this.goodNameTv = goodNameTv;
    this.itemRv = itemRv;
    this.newsRv = newsRv;
    this.riv = riv;
    this.tagRv = tagRv;
    this.topBar = topBar;
  }

  /**
   * The getters only return the last stored value, which is null until the matching setter runs.
   */
  public abstract void setShowNews(Boolean showNews);

  public Boolean getShowNews() {
    return mShowNews;
  }

  public abstract void setModel(GoodsBean model);

  public GoodsBean getModel() {
    return mModel;
  }

  public abstract void setClick(SearchDetailActivity.ProxyClick click);

  public SearchDetailActivity.ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivitySearchDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil, or null if none is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ActivitySearchDetailBinding>inflateInternal(inflater, R.layout.activity_search_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySearchDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySearchDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the view is returned detached.
    return ViewDataBinding.<ActivitySearchDetailBinding>inflateInternal(inflater, R.layout.activity_search_detail, null, false, component);
  }

  public static ActivitySearchDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySearchDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from activity_search_detail and casts the result to
    // this type.
    return (ActivitySearchDetailBinding)bind(component, view, R.layout.activity_search_detail);
  }
}
