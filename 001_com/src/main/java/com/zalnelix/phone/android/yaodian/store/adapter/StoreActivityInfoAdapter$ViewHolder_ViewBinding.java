/*
 * Binds the activity name text and the horizontal goods list of one row to the fields of
 * StoreActivityInfoAdapter.ViewHolder, looking each up by id in the given row view. unbind clears
 * them, and a second call throws.
 */
package com.zalnelix.phone.android.yaodian.store.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.HorizontalListView;

public class StoreActivityInfoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreActivityInfoAdapter.ViewHolder target;

  @UiThread
  public StoreActivityInfoAdapter$ViewHolder_ViewBinding(StoreActivityInfoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tvActivityName'", TextView.class);
    target.lvActivityGoods = Utils.findRequiredViewAsType(source, R.id.lv_activity_goods, "field 'lvActivityGoods'", HorizontalListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreActivityInfoAdapter.ViewHolder target = this.target;
    // Null target means unbind already ran, so repeating it is reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActivityName = null;
    target.lvActivityGoods = null;
  }
}
