/*
 * Abstract binding for the adapter_img layout, holding a bindable LocalMedia model and two public
 * views: a delete icon and a rounded picture. A concrete subclass passes the views to the
 * constructor and implements setModel. The inflate and bind factories build it from a
 * LayoutInflater or an existing view. Each overload without a component passes DataBindingUtil's
 * default component on to the matching deprecated overload.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;

public abstract class AdapterImgBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never reassigned.
   */
  @NonNull
  public final ImageView deleteImgIv;

  /**
   * Set once in the constructor, alongside the delete icon.
   */
  @NonNull
  public final RoundedImageView picIv;

  /**
   * The media item for this row; read by getModel and written only by the subclass's setModel.
   */
  @Bindable
  protected LocalMedia mModel;

  protected AdapterImgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteImgIv, RoundedImageView picIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteImgIv = deleteImgIv;
    this.picIv = picIv;
  }

  /**
   * Abstract so the subclass can also mark itself dirty and request a rebind.
   */
  public abstract void setModel(@Nullable LocalMedia Model);

  @Nullable
  public LocalMedia getModel() {
    return mModel;
  }

  @NonNull
  public static AdapterImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the view to root; a null root leaves it detached.
    return ViewDataBinding.<AdapterImgBinding>inflateInternal(inflater, R.layout.adapter_img, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdapterImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and false, so the view is not attached and takes no layout params from a parent.
    return ViewDataBinding.<AdapterImgBinding>inflateInternal(inflater, R.layout.adapter_img, null, false, component);
  }

  public static AdapterImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdapterImgBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from adapter_img.
    return (AdapterImgBinding)bind(component, view, R.layout.adapter_img);
  }
}
