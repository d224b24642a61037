/*
 * Connects the views of the pop_scan_center_confirm layout to typed fields so callers can reach
 * the cancel, confirm, content and title views without their own lookups. inflate builds the view
 * tree from the layout, adds it to the parent when asked, and then hands the root to bind. bind
 * finds each child by id and builds the binding. It checks the four children in a fixed order
 * (cancel, confirm, content, title) and fails on the first one missing. The root is cast to
 * BLLinearLayout, so a layout with a different root type cannot be bound here.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnelix.phone.android.yaodian.R;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

/**
 * A view binding class for the layout {@code R.layout.pop_scan_center_confirm}.
 */
public final class PopScanCenterConfirmBinding implements ViewBinding {
  /**
   * The root view of this ViewBinding.
   */
  @NonNull
  private final com.noober.background.view.BLLinearLayout rootView;

  @NonNull
  public final com.noober.background.view.BLTextView tvCancel;

  @NonNull
  public final com.noober.background.view.BLTextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private PopScanCenterConfirmBinding(@NonNull
                                      com.noober.background.view.BLLinearLayout rootView,
                                      @NonNull
                                      com.noober.background.view.BLTextView tvCancel,
                                      @NonNull
                                      com.noober.background.view.BLTextView tvConfirm,
                                      @NonNull
                                      TextView tvContent,
                                      @NonNull
                                      TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public com.noober.background.view.BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopScanCenterConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is inflated without a parent to supply its
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopScanCenterConfirmBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false on every path, so the view is added at most once, by the
    // step below. The parent is still passed so it can supply layout parameters. If attachToParent
    // is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.pop_scan_center_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopScanCenterConfirmBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching. A break out of this labeled block
    // therefore leaves id naming exactly the view that was not found.
    missingId: {
      id = R.id.tv_cancel;
      com.noober.background.view.BLTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      com.noober.background.view.BLTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four children exist. The cast throws ClassCastException if the root
      // is not a BLLinearLayout.
      return new PopScanCenterConfirmBinding((com.noober.background.view.BLLinearLayout) rootView,
          tvCancel, tvConfirm, tvContent, tvTitle);
    }
    // Runs only after a break and turns the numeric id into its resource name for the exception
    // message, for example the name of tv_confirm when only the confirm view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
