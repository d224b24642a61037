/*
 * Connects AutoFragment's title layout, right-hand title text and goods list to views found by id
 * in the given root view, and releases them on unbind. The constructor and unbind are marked to
 * run on the UI thread, and unbind may run only once per instance.
 */
package com.zalnelix.phone.android.yaodian.store.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalnelix.phone.android.yaodian.R;

@SuppressWarnings("Duplicates")
public class AutoFragment_ViewBinding implements Unbinder {
  private AutoFragment target;

  @UiThread
  public AutoFragment_ViewBinding(AutoFragment target, View source) {
    this.target = target;

    // layoutTitle is bound as a plain View with no cast, while the other two are cast to their
    // declared types; any missing id fails here at bind time.
    target.layoutTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.rightTitle = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightTitle'", TextView.class);
    target.mGoodsLv = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'mGoodsLv'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTitle = null;
    target.rightTitle = null;
    target.mGoodsLv = null;
  }
}
