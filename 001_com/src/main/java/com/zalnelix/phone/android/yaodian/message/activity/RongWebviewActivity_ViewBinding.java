/*
 * Binds the web view and progress bar of RongWebviewActivity by id and clears them again on
 * unbind; ButterKnife.bind in the activity creates this binding.
 */
package com.zalnelix.phone.android.yaodian.message.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class RongWebviewActivity_ViewBinding implements Unbinder {
  private RongWebviewActivity target;

  @UiThread
  public RongWebviewActivity_ViewBinding(RongWebviewActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without web_view or progress_bar fails at bind time
    // rather than leaving a null field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RongWebviewActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.progressBar = null;
  }
}
