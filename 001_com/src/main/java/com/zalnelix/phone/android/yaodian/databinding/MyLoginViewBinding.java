/*
 * Binds the login view layout with plain view binding, capturing its `LinearLayout` root, the
 * `closeIv` image and the `otherLoginTv` text. `inflate` builds `R.layout.my_login_view` and
 * passes the root to `bind`. `bind` checks each child in turn and either builds an immutable
 * binding or throws naming the first missing child.
 */
package com.zalnelix.phone.android.yaodian.databinding;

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

import com.zalnelix.phone.android.yaodian.R;

public final class MyLoginViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView otherLoginTv;

  private MyLoginViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeIv,
      @NonNull TextView otherLoginTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.otherLoginTv = otherLoginTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view only when asked. With `attachToParent` true, `parent`
    // must not be null.
    View root = inflater.inflate(R.layout.my_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLoginViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order, and `id` always holds the id currently being searched, so a failure
      // reports the first missing view.
      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.otherLoginTv;
      TextView otherLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginTv == null) {
        break missingId;
      }

      // Both children were found, so every field of the new binding is non-null.
      return new MyLoginViewBinding((LinearLayout) rootView, closeIv, otherLoginTv);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
