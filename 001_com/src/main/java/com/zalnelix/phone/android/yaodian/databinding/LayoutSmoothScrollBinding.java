/*
 * Binds the smooth-scroll container layout with plain view binding: a `FrameLayout` root holding
 * one required `RecyclerView` named `rvNews`. `inflate` builds `R.layout.layout_smooth_scroll` and
 * delegates to `bind`. `bind` looks up the list and either wraps it with the root or throws if the
 * layout lacks it.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnelix.phone.android.yaodian.R;

public final class LayoutSmoothScrollBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvNews;

  private LayoutSmoothScrollBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvNews) {
    this.rootView = rootView;
    this.rvNews = rvNews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmoothScrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmoothScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view itself when asked. A null `parent` combined with
    // `attachToParent` true fails at `addView`.
    View root = inflater.inflate(R.layout.layout_smooth_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmoothScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before the lookup so that, if the view is absent, the exception below can
      // report its resource name.
      id = R.id.rvNews;
      RecyclerView rvNews = ViewBindings.findChildViewById(rootView, id);
      if (rvNews == null) {
        break missingId;
      }

      return new LayoutSmoothScrollBinding((FrameLayout) rootView, rvNews);
    }
    // Runs only after the labeled block is left early, with `id` still holding the id of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
