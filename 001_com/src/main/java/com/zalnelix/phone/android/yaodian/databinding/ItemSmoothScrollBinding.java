/*
 * Binds the smooth-scroll list item layout with plain view binding, with no variables and no
 * rebinding. The static `inflate` methods build `R.layout.item_smooth_scroll` and hand the root to
 * `bind`. `bind` looks up the two required children `contentTv` and `headRiv` and wraps them with
 * the root in an immutable instance. If either child is missing, `bind` throws instead of
 * returning a partial binding.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalnelix.phone.android.yaodian.R;

public final class ItemSmoothScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final RoundedImageView headRiv;

  private ItemSmoothScrollBinding(@NonNull LinearLayout rootView, @NonNull TextView contentTv,
      @NonNull RoundedImageView headRiv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.headRiv = headRiv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSmoothScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmoothScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with `false` and adds the view manually. The parent still supplies layout
    // params, but `parent` must be non-null whenever `attachToParent` is true, or `addView`
    // throws.
    View root = inflater.inflate(R.layout.item_smooth_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmoothScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // `id` is updated before each lookup, so when the block is left early it names the view that
      // was not found.
      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.headRiv;
      RoundedImageView headRiv = ViewBindings.findChildViewById(rootView, id);
      if (headRiv == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so the constructor never receives null views.
      return new ItemSmoothScrollBinding((LinearLayout) rootView, contentTv, headRiv);
    }
    // Turns the numeric id into its resource name so the exception message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
