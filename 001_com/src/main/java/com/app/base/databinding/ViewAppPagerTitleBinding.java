/*
 * Binds the view_app_pager_title layout, a ConstraintLayout root, to typed fields. The inflate
 * overloads hand the inflated root to bind, which resolves each child and alone calls the private
 * constructor, so every field of a returned binding is non-null.
 */
package com.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.base.R;

public final class ViewAppPagerTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomV;

  @NonNull
  public final TextView titleTv;

  private ViewAppPagerTitleBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomV,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomV = bottomV;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppPagerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppPagerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_app_pager_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppPagerTitleBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.bottomV;
      // findChildViewById returns null when no descendant has the id. bottomV is checked first, so
      // if both views are missing the exception names bottomV.
      View bottomV = ViewBindings.findChildViewById(rootView, id);
      if (bottomV == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ViewAppPagerTitleBinding((ConstraintLayout) rootView, bottomV, titleTv);
    }
    // getResourceName gives the id as a package:type/name string, so the message ends with
    // something like id/titleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
