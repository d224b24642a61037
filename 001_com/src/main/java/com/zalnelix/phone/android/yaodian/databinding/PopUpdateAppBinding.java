/*
 * Connects the views of the pop_update_app layout to typed fields: a center view, the message and
 * title text views, and cancel and commit buttons. inflate builds the view tree, adds it to the
 * parent when asked and then calls bind. bind looks up the five children in a fixed order and
 * builds the binding only if all are found. Otherwise it throws a NullPointerException naming the
 * first missing id. The root is cast to FrameLayout, so only a layout with that root type can be
 * bound.
 */
package com.zalnelix.phone.android.yaodian.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalnelix.phone.android.yaodian.R;
import com.noober.background.view.BLTextView;

/**
 * A view binding class for the layout {@code R.layout.pop_update_app}.
 */
public final class PopUpdateAppBinding implements ViewBinding {
  /**
   * The root view of this ViewBinding.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BLTextView versionchecklibVersionDialogCancel;

  @NonNull
  public final BLTextView versionchecklibVersionDialogCommit;

  private PopUpdateAppBinding(@NonNull FrameLayout rootView, @NonNull View centerView,
      @NonNull TextView tvMsg, @NonNull TextView tvTitle,
      @NonNull BLTextView versionchecklibVersionDialogCancel,
      @NonNull BLTextView versionchecklibVersionDialogCommit) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
    this.versionchecklibVersionDialogCancel = versionchecklibVersionDialogCancel;
    this.versionchecklibVersionDialogCommit = versionchecklibVersionDialogCommit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopUpdateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is added by the step below rather than twice.
    // If attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.pop_update_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpdateAppBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so a break leaves it set to the first view not found, in
    // the order centerView, tv_msg, tv_title, cancel, commit.
    missingId: {
      id = R.id.centerView;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.versionchecklib_version_dialog_cancel;
      BLTextView versionchecklibVersionDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (versionchecklibVersionDialogCancel == null) {
        break missingId;
      }

      id = R.id.versionchecklib_version_dialog_commit;
      BLTextView versionchecklibVersionDialogCommit = ViewBindings.findChildViewById(rootView, id);
      if (versionchecklibVersionDialogCommit == null) {
        break missingId;
      }

      // All five children were found. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new PopUpdateAppBinding((FrameLayout) rootView, centerView, tvMsg, tvTitle,
          versionchecklibVersionDialogCancel, versionchecklibVersionDialogCommit);
    }
    // Reached only through a break. The numeric id is turned into its resource name so the message
    // names the missing view, for example tv_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
