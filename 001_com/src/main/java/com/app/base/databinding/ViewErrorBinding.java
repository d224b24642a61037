/*
 * Binds the view_error layout, a ConstraintLayout with ivError and tbError, to typed fields. The
 * inflate overloads create the view tree and delegate to bind, which resolves both children and is
 * the only caller of the private constructor, so the public fields are never null.
 */
package com.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.base.R;

public final class ViewErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivError;

  @NonNull
  public final TextView tbError;

  private ViewErrorBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivError,
      @NonNull TextView tbError) {
    this.rootView = rootView;
    this.ivError = ivError;
    this.tbError = tbError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the view is attached at most once, by the
    // addView that follows. Calling with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewErrorBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ivError;
      AppCompatImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      // tbError is looked up only after ivError is found, so a layout missing both reports
      // ivError.
      id = R.id.tbError;
      TextView tbError = ViewBindings.findChildViewById(rootView, id);
      if (tbError == null) {
        break missingId;
      }

      return new ViewErrorBinding((ConstraintLayout) rootView, ivError, tbError);
    }
    // A missing view surfaces as a NullPointerException carrying the resource name, never as a
    // null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
