/*
 * Abstract binding for the adapter_home_banner layout, holding a bindable String address and one
 * public rounded image view. A concrete subclass supplies the view and implements setUrl. The
 * inflate and bind factories build the binding from a LayoutInflater or an existing view. Each
 * overload without a component passes DataBindingUtil's default component on to the matching
 * deprecated overload.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;

public abstract class AdapterHomeBannerBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; in this layout the image is the root view itself.
   */
  @NonNull
  public final RoundedImageView bannerImage;

  /**
   * Read by getUrl and written only by the subclass's setUrl.
   */
  @Bindable
  protected String mUrl;

  protected AdapterHomeBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView bannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
  }

  /**
   * Abstract so the subclass can also mark itself dirty and schedule a rebind.
   */
  public abstract void setUrl(@Nullable String Url);

  @Nullable
  public String getUrl() {
    return mUrl;
  }

  @NonNull
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; a null root leaves it detached.
    return ViewDataBinding.<AdapterHomeBannerBinding>inflateInternal(inflater, R.layout.adapter_home_banner, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false, so the view is not attached and takes no layout params from a parent.
    return ViewDataBinding.<AdapterHomeBannerBinding>inflateInternal(inflater, R.layout.adapter_home_banner, null, false, component);
  }

  public static AdapterHomeBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterHomeBannerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from adapter_home_banner.
    return (AdapterHomeBannerBinding)bind(component, view, R.layout.adapter_home_banner);
  }
}
