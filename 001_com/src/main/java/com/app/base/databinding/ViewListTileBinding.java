/*
 * Binds the view_list_tile layout, a LinearLayout root, to eleven typed child fields. Both inflate
 * overloads pass the inflated root to bind, which resolves the children one by one in a fixed
 * order. It calls the private constructor only after every lookup succeeds. Callers therefore get
 * either a binding whose public fields are all non-null or an exception naming the first view that
 * could not be found.
 */
package com.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.base.R;
import com.noober.background.view.BLView;

public final class ViewListTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomV;

  @NonNull
  public final ImageView btnSlip;

  @NonNull
  public final ImageView ivPrefix;

  /**
   * Unlike the other iv fields, ivRed is typed BLView, not ImageView. The generic lookup result is
   * cast on assignment, so the layout must declare a BLView under iv_red or bind throws
   * ClassCastException.
   */
  @NonNull
  public final BLView ivRed;

  @NonNull
  public final ImageView ivSuffix;

  @NonNull
  public final LinearLayout llPrefix;

  @NonNull
  public final LinearLayout llSuffix;

  @NonNull
  public final View topV;

  @NonNull
  public final TextView tvPrefix;

  @NonNull
  public final TextView tvPrefixSecond;

  @NonNull
  public final TextView tvSuffix;

  /**
   * The twelve parameters follow the same order as the lookups in bind and are stored unchanged.
   * Reordering them in one place but not the other would still compile for same-typed views, such
   * as the three TextViews, and swap them.
   */
  private ViewListTileBinding(@NonNull LinearLayout rootView, @NonNull View bottomV,
      @NonNull ImageView btnSlip, @NonNull ImageView ivPrefix, @NonNull BLView ivRed,
      @NonNull ImageView ivSuffix, @NonNull LinearLayout llPrefix, @NonNull LinearLayout llSuffix,
      @NonNull View topV, @NonNull TextView tvPrefix, @NonNull TextView tvPrefixSecond,
      @NonNull TextView tvSuffix) {
    this.rootView = rootView;
    this.bottomV = bottomV;
    this.btnSlip = btnSlip;
    this.ivPrefix = ivPrefix;
    this.ivRed = ivRed;
    this.ivSuffix = ivSuffix;
    this.llPrefix = llPrefix;
    this.llSuffix = llSuffix;
    this.topV = topV;
    this.tvPrefix = tvPrefix;
    this.tvPrefixSecond = tvPrefixSecond;
    this.tvSuffix = tvSuffix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_list_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListTileBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // Lookups run from bottomV through tvSuffix, and the first null stops the search. If, say,
      // iv_red and tv_suffix are both absent, only iv_red is reported.
      id = R.id.bottomV;
      View bottomV = ViewBindings.findChildViewById(rootView, id);
      if (bottomV == null) {
        break missingId;
      }

      id = R.id.btn_slip;
      ImageView btnSlip = ViewBindings.findChildViewById(rootView, id);
      if (btnSlip == null) {
        break missingId;
      }

      id = R.id.iv_prefix;
      ImageView ivPrefix = ViewBindings.findChildViewById(rootView, id);
      if (ivPrefix == null) {
        break missingId;
      }

      id = R.id.iv_red;
      BLView ivRed = ViewBindings.findChildViewById(rootView, id);
      if (ivRed == null) {
        break missingId;
      }

      id = R.id.iv_suffix;
      ImageView ivSuffix = ViewBindings.findChildViewById(rootView, id);
      if (ivSuffix == null) {
        break missingId;
      }

      id = R.id.ll_prefix;
      LinearLayout llPrefix = ViewBindings.findChildViewById(rootView, id);
      if (llPrefix == null) {
        break missingId;
      }

      id = R.id.ll_suffix;
      LinearLayout llSuffix = ViewBindings.findChildViewById(rootView, id);
      if (llSuffix == null) {
        break missingId;
      }

      id = R.id.topV;
      View topV = ViewBindings.findChildViewById(rootView, id);
      if (topV == null) {
        break missingId;
      }

      id = R.id.tv_prefix;
      TextView tvPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefix == null) {
        break missingId;
      }

      id = R.id.tv_prefix_second;
      TextView tvPrefixSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvPrefixSecond == null) {
        break missingId;
      }

      id = R.id.tv_suffix;
      TextView tvSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvSuffix == null) {
        break missingId;
      }

      // The LinearLayout cast of the root comes last, so a root of another type is detected only
      // after all eleven children were found.
      return new ViewListTileBinding((LinearLayout) rootView, bottomV, btnSlip, ivPrefix, ivRed,
          ivSuffix, llPrefix, llSuffix, topV, tvPrefix, tvPrefixSecond, tvSuffix);
    }
    // The id left over from the failed step is turned into its resource name, for example one
    // ending in id/tv_prefix_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
