/*
 * Binds the view_no_net layout, a FrameLayout with a single TextView, to typed fields, with both
 * inflate overloads routing through bind.
 */
package com.app.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.base.R;

public final class ViewNoNetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvNoNetwork;

  private ViewNoNetBinding(@NonNull FrameLayout rootView, @NonNull TextView tvNoNetwork) {
    this.rootView = rootView;
    this.tvNoNetwork = tvNoNetwork;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoNetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout parameters suited to
    // that parent without adding it. The addView below adds it when requested and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_no_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoNetBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.tv_no_network;
      TextView tvNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetwork == null) {
        break missingId;
      }

      // This line is reached only when tv_no_network was found. The root is then cast, so a root
      // that is not a FrameLayout throws ClassCastException.
      return new ViewNoNetBinding((FrameLayout) rootView, tvNoNetwork);
    }
    // For a missing tv_no_network, the message reads like Missing required view with ID:
    // <package>:id/tv_no_network.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
