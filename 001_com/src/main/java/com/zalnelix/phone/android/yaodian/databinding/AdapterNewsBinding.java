/*
 * Declares the binding type for the adapter_news row: twelve view references and a NewsBean model,
 * plus static inflate and bind factories that all resolve to R.layout.adapter_news.
 * AdapterNewsBindingImpl supplies setModel and fills title, cover, tags, counts and time from the
 * model. bottomLl and centerLl are only located and never receive a value.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.bean.NewsBean;
import com.noober.background.view.BLTextView;

public abstract class AdapterNewsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomLl;

  @NonNull
  public final LinearLayout centerLl;

  @NonNull
  public final TextView commentTv;

  /**
   * Receives the model's title.
   */
  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ConstraintLayout item;

  /**
   * Gets both a like-state call and the likeNumText text.
   */
  @NonNull
  public final TextView likeTv;

  /**
   * Its cover URL is loaded with loadImage.
   */
  @NonNull
  public final RoundedImageView newsIv;

  /**
   * Receives the model's commentNum turned into a string, while commentTv gets commentNumText.
   */
  @NonNull
  public final TextView shareWxTv;

  /**
   * Shows the second entry of model.label, and its visibility follows whether the list has more
   * than one entry. tagTv below does the same for the first entry.
   */
  @NonNull
  public final BLTextView tag2Tv;

  @NonNull
  public final BLTextView tagTv;

  @NonNull
  public final TextView timeTv;

  /**
   * Receives readNumText, and timeTv above receives the created value.
   */
  @NonNull
  public final TextView ydTv;

  /**
   * Written by the subclass's setModel, which announces property id 8; getModel only reads it.
   */
  @Bindable
  protected NewsBean mModel;

  /**
   * The subclass passes the views in exactly this parameter order, each cast from its bindings
   * slot, so reordering parameters here would mismatch views and types.
   */
  protected AdapterNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomLl, LinearLayout centerLl, TextView commentTv, TextView contentTv,
      ConstraintLayout item, TextView likeTv, RoundedImageView newsIv, TextView shareWxTv,
      BLTextView tag2Tv, BLTextView tagTv, TextView timeTv, TextView ydTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLl = bottomLl;
    this.centerLl = centerLl;
    this.commentTv = commentTv;
    this.contentTv = contentTv;
    this.item = item;
    this.likeTv = likeTv;
    this.newsIv = newsIv;
    this.shareWxTv = shareWxTv;
    this.tag2Tv = tag2Tv;
    this.tagTv = tagTv;
    this.timeTv = timeTv;
    this.ydTv = ydTv;
  }

  public abstract void setModel(@Nullable NewsBean Model);

  @Nullable
  public NewsBean getModel() {
    return mModel;
  }

  @NonNull
  public static AdapterNewsBinding inflate(@NonNull LayoutInflater inflater,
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
  public static AdapterNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdapterNewsBinding>inflateInternal(inflater, R.layout.adapter_news, root, attachToRoot, component);
  }

  @NonNull
  public static AdapterNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, so the caller adds the row to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("unchecked")
  public static AdapterNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdapterNewsBinding>inflateInternal(inflater, R.layout.adapter_news, null, false, component);
  }

  public static AdapterNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use DataBindingUtil#getDefaultComponent
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  public static AdapterNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding belongs to the view, and the result is cast to
    // this type.
    return (AdapterNewsBinding)bind(component, view, R.layout.adapter_news);
  }
}
