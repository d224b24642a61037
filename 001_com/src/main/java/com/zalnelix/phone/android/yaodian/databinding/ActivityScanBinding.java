/*
 * Declares the typed view holder for the activity_scan layout. It holds fourteen views, including
 * the camera PreviewView, the ViewfinderView, flashlight, photo and album controls and a toolbar.
 * It also holds two bindable variables: the nullable Boolean isOnlyShowScan and the ProxyClick
 * handler. All inflate and bind overloads pass the activity_scan layout id to ViewDataBinding,
 * with the default DataBindingComponent unless a component is given. ActivityScanBindingImpl
 * assigns the views and implements the two setters, which are abstract here.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.base.myzxing.ViewfinderView;
import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.activity.ScanActivity.ProxyClick;

public abstract class ActivityScanBinding extends ViewDataBinding {
  @NonNull
  public final TextView backTv;

  @NonNull
  public final TextView fragmentTitleTv;

  /**
   * Declared as a TextView; a tap on it calls the handler's toggleTorchState.
   */
  @NonNull
  public final TextView ivFlashlight;

  @NonNull
  public final FrameLayout photoImgFl;

  @NonNull
  public final ImageView photoImgIv;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout scanLl;

  @NonNull
  public final FrameLayout takePhotoFl;

  @NonNull
  public final ImageView takePhotoIv;

  @NonNull
  public final ImageView toAlbumIv;

  @NonNull
  public final TextView toScanTv;

  @NonNull
  public final TextView toTakePhotoTv;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Boxed so it can be null; the implementation unboxes null as false before passing it to
   * setVisibleOrGone.
   */
  @Bindable
  protected Boolean mIsOnlyShowScan;

  /**
   * Handler whose methods the layout's click listeners call at tap time; while it is null, taps do
   * nothing.
   */
  @Bindable
  protected ProxyClick mClick;

  protected ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView backTv, TextView fragmentTitleTv, TextView ivFlashlight, FrameLayout photoImgFl,
      ImageView photoImgIv, PreviewView previewView, LinearLayout scanLl, FrameLayout takePhotoFl,
      ImageView takePhotoIv, ImageView toAlbumIv, TextView toScanTv, TextView toTakePhotoTv,
      Toolbar toolbar, ViewfinderView viewfinderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backTv = backTv;
    this.fragmentTitleTv = fragmentTitleTv;
    this.ivFlashlight = ivFlashlight;
    this.photoImgFl = photoImgFl;
    this.photoImgIv = photoImgIv;
    this.previewView = previewView;
    this.scanLl = scanLl;
    this.takePhotoFl = takePhotoFl;
    this.takePhotoIv = takePhotoIv;
    this.toAlbumIv = toAlbumIv;
    this.toScanTv = toScanTv;
    this.toTakePhotoTv = toTakePhotoTv;
    this.toolbar = toolbar;
    this.viewfinderView = viewfinderView;
  }

  /**
   * Abstract so the implementation can store the value, set its dirty bit and request a rebind in
   * one call.
   */
  public abstract void setIsOnlyShowScan(@Nullable Boolean isOnlyShowScan);

  @Nullable
  public Boolean getIsOnlyShowScan() {
    return mIsOnlyShowScan;
  }

  public abstract void setClick(@Nullable ProxyClick click);

  @Nullable
  public ProxyClick getClick() {
    return mClick;
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; when attachToRoot is false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller places the returned root view
    // itself.
    return ViewDataBinding.<ActivityScanBinding>inflateInternal(inflater, R.layout.activity_scan, null, false, component);
  }

  public static ActivityScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of an inflated activity_scan layout; the binding found for
    // that layout id is cast to this type.
    return (ActivityScanBinding)bind(component, view, R.layout.activity_scan);
  }
}
