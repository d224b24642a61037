/*
 * Declares the binding type for the adapter_pic_recognition layout: a root FrameLayout, item,
 * shown with an ImgRocBean.KeywordBean model. Its static inflate and bind factories all resolve to
 * R.layout.adapter_pic_recognition and return instances typed as this class.
 * AdapterPicRecognitionBindingImpl supplies setModel and copies the keyword into a text view that
 * is not exposed here.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.ImgRocBean;

public abstract class AdapterPicRecognitionBinding extends ViewDataBinding {
  /**
   * The root of the layout. The text view inside it is kept private by the subclass, so callers
   * reach only this container.
   */
  @NonNull
  public final FrameLayout item;

  /**
   * Written by the subclass's setModel, which announces property id 8; getModel only reads it.
   */
  @Bindable
  protected ImgRocBean.KeywordBean mModel;

  /**
   * The subclass passes 0 for _localFieldCount because it observes nothing.
   */
  protected AdapterPicRecognitionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout item) {
    super(_bindingComponent, _root, _localFieldCount);
    this.item = item;
  }

  public abstract void setModel(@Nullable ImgRocBean.KeywordBean Model);

  @Nullable
  public ImgRocBean.KeywordBean getModel() {
    return mModel;
  }

  @NonNull
  public static AdapterPicRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component. When attachToRoot is false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static AdapterPicRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterPicRecognitionBinding>inflateInternal(inflater, R.layout.adapter_pic_recognition, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterPicRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static AdapterPicRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterPicRecognitionBinding>inflateInternal(inflater, R.layout.adapter_pic_recognition, null, false, component);
  }

  public static AdapterPicRecognitionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static AdapterPicRecognitionBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding belongs to the view, and the result is cast to
    // this type.
    return (AdapterPicRecognitionBinding)bind(component, view, R.layout.adapter_pic_recognition);
  }
}
