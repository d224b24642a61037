/*
 * Connects a MyCommentsAdapter.ViewHolder to one comment row. The constructor looks up the goods
 * tag, name, illustration text, image and the nested detail list by id and casts each to its field
 * type; unbind nulls them all. findRequiredViewAsType throws if an id is absent or the view has
 * another type, so the layout and the fields must match. After unbind the target is dropped, and a
 * second call throws.
 */
package com.zalnelix.phone.android.yaodian.me.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;

public class MyCommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyCommentsAdapter.ViewHolder target;

  @UiThread
  public MyCommentsAdapter$ViewHolder_ViewBinding(MyCommentsAdapter.ViewHolder target, View view) {
    this.target = target;

    target.tvGoodsTag = Utils.findRequiredViewAsType(view, R.id.tv_goods_tag, "field 'tvGoodsTag'",
        TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(view, R.id.tv_goods_name, "field 'tvGoodsName'",
        TextView.class);
    target.tvIllustration = Utils.findRequiredViewAsType(view, R.id.tv_illustration,
        "field 'tvIllustration'", TextView.class);
    target.ivGoodsImage = Utils.findRequiredViewAsType(view, R.id.iv_goods_image, "field 'ivGoodsImage'",
        ImageView.class);
    // The view with this id must be a ListViewForScrollView, or the cast fails at bind time.
    target.lvMyCommentsDetail = Utils.findRequiredViewAsType(view, R.id.lv_my_comments_detail,
        "field 'lvMyCommentsDetail'", ListViewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsAdapter.ViewHolder target = this.target;
    // A null target marks bindings that were already released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvGoodsTag = null;
    target.tvGoodsName = null;
    target.tvIllustration = null;
    target.ivGoodsImage = null;
    target.lvMyCommentsDetail = null;
  }
}
