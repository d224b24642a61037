/*
 * Binds the comment pop-up layout with plain view binding: a `LinearLayout` root with a
 * `BLEditText` input `et`, a `TextView` `gyTv` and an image list `imgRv`. `inflate` builds
 * `R.layout.pop_commnet` and passes the root to `bind`. `bind` finds the three children one at a
 * time and returns an immutable binding only if all exist. Otherwise it throws naming the first
 * one missing.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnelix.phone.android.yaodian.R;
import com.noober.background.view.BLEditText;

public final class PopCommnetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BLEditText et;

  @NonNull
  public final TextView gyTv;

  @NonNull
  public final RecyclerView imgRv;

  private PopCommnetBinding(@NonNull LinearLayout rootView, @NonNull BLEditText et,
      @NonNull TextView gyTv, @NonNull RecyclerView imgRv) {
    this.rootView = rootView;
    this.et = et;
    this.gyTv = gyTv;
    this.imgRv = imgRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopCommnetBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopCommnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to `parent` only on request, so `parent` must be
    // non-null when `attachToParent` is true.
    View root = inflater.inflate(R.layout.pop_commnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopCommnetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id in `id`, so the exception below names whichever view was
      // absent.
      id = R.id.et;
      BLEditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.gyTv;
      TextView gyTv = ViewBindings.findChildViewById(rootView, id);
      if (gyTv == null) {
        break missingId;
      }

      id = R.id.imgRv;
      RecyclerView imgRv = ViewBindings.findChildViewById(rootView, id);
      // `findChildViewById` returns null when no child has this id; that null leaves the block
      // early instead of reaching the constructor.
      if (imgRv == null) {
        break missingId;
      }

      // All three lookups succeeded, so every field is non-null.
      return new PopCommnetBinding((LinearLayout) rootView, et, gyTv, imgRv);
    }
    // Converts the failing id to its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
