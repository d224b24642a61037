/*
 * Binds the toast_center layout to typed fields. Both inflate overloads end in bind, which looks
 * up the required child and is the only path to the private constructor.
 */
package com.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.base.R;
import com.noober.background.view.BLFrameLayout;

public final class ToastCenterBinding implements ViewBinding {
  @NonNull
  private final BLFrameLayout rootView;

  @NonNull
  public final BLFrameLayout llNoDevice;

  @NonNull
  public final TextView tvMsg;

  private ToastCenterBinding(@NonNull BLFrameLayout rootView, @NonNull BLFrameLayout llNoDevice,
      @NonNull TextView tvMsg) {
    this.rootView = rootView;
    // llNoDevice is the root view itself, so it and getRoot() return the same object.
    this.llNoDevice = llNoDevice;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public BLFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with the parent only for layout parameters and is not attached here. It
    // is added only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.toast_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCenterBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // This cast runs before the child lookup, so a root of another type fails with
      // ClassCastException rather than the missing-view exception.
      BLFrameLayout llNoDevice = (BLFrameLayout) rootView;
      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new ToastCenterBinding((BLFrameLayout) rootView, llNoDevice, tvMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
