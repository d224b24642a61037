/*
 * Declares the data-binding contract for the fragment_home layout. It holds final references to
 * the layout's named views and three bindable variables: the HomeBean model, a Boolean show flag
 * and a HomeFragment.ProxyClick handler. It also supplies static factories that inflate the layout
 * or attach to an existing view, and each returns the concrete binding. The setters are abstract;
 * FragmentHomeBindingImpl implements them, maps the views and passes them up through the
 * constructor. Callers should therefore obtain instances through inflate or bind rather than
 * constructing them directly.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.view.marquee.SimpleMarqueeView;
import com.drake.brv.PageRefreshLayout;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.HomeBean;
import com.zalnelix.phone.android.yaodian.fragment.HomeFragment;
import com.zalnelix.phone.android.yaodian.view.SmoothScrollLayout;
import com.noober.background.view.BLConstraintLayout;
import com.zhpan.bannerview.BannerViewPager;

public abstract class FragmentHomeBinding extends ViewDataBinding {

  @NonNull
  public final TextView czwCountTv;

  @NonNull
  public final ImageView czwIv;

  @NonNull
  public final TextView czwTitleTv;

  @NonNull
  public final BLConstraintLayout gccxCl;

  @NonNull
  public final ImageView gccxIv;

  @NonNull
  public final TextView gccxTitleTv;

  @NonNull
  public final BLConstraintLayout jgcxCl;

  @NonNull
  public final TextView jgcxCountTv;

  @NonNull
  public final ImageView jgcxIv;

  @NonNull
  public final TextView jgcxTitleTv;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final RecyclerView plRv;

  @NonNull
  public final PageRefreshLayout prl;

  @NonNull
  public final BLConstraintLayout rghcCl;

  @NonNull
  public final TextView rghcCountTv;

  @NonNull
  public final ImageView rghcIv;

  @NonNull
  public final TextView rghcTitleTv;

  @NonNull
  public final SmoothScrollLayout smoothSl;

  @NonNull
  public final SimpleMarqueeView smv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final BannerViewPager vpBanner;

  @NonNull
  public final BLConstraintLayout wybjCl;

  @NonNull
  public final TextView wybjCountTv;

  @NonNull
  public final ImageView wybjIv;

  @NonNull
  public final TextView wybjTitleTv;

  @NonNull
  public final BLConstraintLayout wysjCl;

  @NonNull
  public final TextView wysjCountTv;

  @NonNull
  public final ImageView wysjIv;

  @NonNull
  public final TextView wysjTitleTv;

  @NonNull
  public final RecyclerView ypRv;

  /**
   * The bound variables are protected so the subclass setters can store into them, and each stays
   * null until its setter runs. In FragmentHomeBindingImpl, a null model clears the five count
   * texts.
   */
  @Bindable
  protected HomeBean mModel;

  /**
   * A boxed Boolean, so it can be null; FragmentHomeBindingImpl treats null like false and makes
   * its two containers INVISIBLE.
   */
  @Bindable
  protected Boolean mShow;

  /**
   * While this is null, FragmentHomeBindingImpl ignores taps on every clickable view instead of
   * throwing.
   */
  @Bindable
  protected HomeFragment.ProxyClick mClick;

  /**
   * _localFieldCount sizes the table of observed fields in ViewDataBinding, and
   * FragmentHomeBindingImpl passes 0. The subclass also supplies the views in this parameter order
   * after looking them up.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView czwCountTv, ImageView czwIv, TextView czwTitleTv, BLConstraintLayout gccxCl,
      ImageView gccxIv, TextView gccxTitleTv, BLConstraintLayout jgcxCl, TextView jgcxCountTv,
      ImageView jgcxIv, TextView jgcxTitleTv, TextView moreTv, RecyclerView plRv,
      PageRefreshLayout prl, BLConstraintLayout rghcCl, TextView rghcCountTv, ImageView rghcIv,
      TextView rghcTitleTv, SmoothScrollLayout smoothSl, SimpleMarqueeView smv, Toolbar toolbar,
      BannerViewPager vpBanner, BLConstraintLayout wybjCl, TextView wybjCountTv, ImageView wybjIv,
      TextView wybjTitleTv, BLConstraintLayout wysjCl, TextView wysjCountTv, ImageView wysjIv,
      TextView wysjTitleTv, RecyclerView ypRv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.czwCountTv = czwCountTv;
    this.czwIv = czwIv;
    this.czwTitleTv = czwTitleTv;
    this.gccxCl = gccxCl;
    this.gccxIv = gccxIv;
    this.gccxTitleTv = gccxTitleTv;
    this.jgcxCl = jgcxCl;
    this.jgcxCountTv = jgcxCountTv;
    this.jgcxIv = jgcxIv;
    this.jgcxTitleTv = jgcxTitleTv;
    this.moreTv = moreTv;
    this.plRv = plRv;
    this.prl = prl;
    this.rghcCl = rghcCl;
    this.rghcCountTv = rghcCountTv;
    this.rghcIv = rghcIv;
    this.rghcTitleTv = rghcTitleTv;
    this.smoothSl = smoothSl;
    this.smv = smv;
    this.toolbar = toolbar;
    this.vpBanner = vpBanner;
    this.wybjCl = wybjCl;
    this.wybjCountTv = wybjCountTv;
    this.wybjIv = wybjIv;
    this.wybjTitleTv = wybjTitleTv;
    this.wysjCl = wysjCl;
    this.wysjCountTv = wysjCountTv;
    this.wysjIv = wysjIv;
    this.wysjTitleTv = wysjTitleTv;
    this.ypRv = ypRv;
  }

  /**
   * In FragmentHomeBindingImpl this stores the value, sets dirty bit 0x1, notifies listeners and
   * schedules a rebind, so the views change later rather than during this call.
   */
  public abstract void setModel(@Nullable HomeBean model);

  /**
   * Returns the last stored reference, which is null before setModel is called.
   */
  @Nullable
  public HomeBean getModel() {
    return mModel;
  }

  public abstract void setShow(@Nullable Boolean show);

  @Nullable
  public Boolean getShow() {
    return mShow;
  }

  public abstract void setClick(@Nullable HomeFragment.ProxyClick click);

  @Nullable
  public HomeFragment.ProxyClick getClick() {
    return mClick;
  }

  /**
   * Uses the component registered through DataBindingUtil.setDefaultComponent, which is null if
   * none has been set.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All inflate paths end in inflateInternal with R.layout.fragment_home, which inflates that
   * layout and creates its binding in one step.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  /**
   * The root is null and attachToRoot is false, so the layout's root parameters are not resolved
   * against a parent; the caller must attach the returned root view itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  /**
   * The view must be the root of an inflated fragment_home layout.
   */
  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds because the lookup uses the fragment_home layout id, whose binding type is this
   * class.
   */
  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
