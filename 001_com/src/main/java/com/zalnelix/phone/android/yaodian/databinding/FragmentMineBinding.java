/*
 * Declares the data-binding contract for the fragment_mine layout. It exposes five named views and
 * three bindable variables: a MineFragment.ProxyClick handler, a UserBean and a Boolean login
 * flag. It also provides static factories that inflate fragment_mine or attach to an existing
 * view. The setters are abstract, so a concrete subclass decides how each value reaches the views,
 * and callers obtain instances through inflate or bind.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.UserBean;
import com.zalnelix.phone.android.yaodian.fragment.MineFragment;

public abstract class FragmentMineBinding extends ViewDataBinding {

  @NonNull
  public final TextView dfhTv;

  @NonNull
  public final TextView dfkTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView yfhTv;

  @NonNull
  public final TextView ysdTv;

  /**
   * Each variable stays null until its setter runs, and the getters return the stored reference.
   */
  @Bindable
  protected MineFragment.ProxyClick mClick;

  @Bindable
  protected UserBean mUser;

  /**
   * A boxed Boolean, so null is a distinct state from false.
   */
  @Bindable
  protected Boolean mIsLogin;

  /**
   * The view arguments arrive in this fixed order and are each assigned once to a final field.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dfhTv, TextView dfkTv, Toolbar toolbar, TextView yfhTv, TextView ysdTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dfhTv = dfhTv;
    this.dfkTv = dfkTv;
    this.toolbar = toolbar;
    this.yfhTv = yfhTv;
    this.ysdTv = ysdTv;
  }

  /**
   * Abstract, so setting a value has no visible effect until a subclass implements it.
   */
  public abstract void setClick(@Nullable MineFragment.ProxyClick click);

  @Nullable
  public MineFragment.ProxyClick getClick() {
    return mClick;
  }

  public abstract void setUser(@Nullable UserBean user);

  @Nullable
  public UserBean getUser() {
    return mUser;
  }

  public abstract void setIsLogin(@Nullable Boolean isLogin);

  @Nullable
  public Boolean getIsLogin() {
    return mIsLogin;
  }

  /**
   * Uses the default component registered with DataBindingUtil, and all inflate paths inflate
   * R.layout.fragment_mine.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  /**
   * With no parent given, the returned root is detached and the caller must add it to a container.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_mine layout for the cast below to hold.
   */
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
