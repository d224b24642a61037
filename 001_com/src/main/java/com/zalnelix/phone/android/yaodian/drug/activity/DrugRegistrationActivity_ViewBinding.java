/*
 * Connects DrugRegistrationActivity's view fields to the views in a layout and later releases
 * them. The constructor looks up each id in the source view and assigns it, cast to the field's
 * type; a missing or mismatched view fails at that point, and the quoted field name appears in the
 * error. unbind nulls every field and clears the target, so a second call throws
 * IllegalStateException.
 */
package com.zalnelix.phone.android.yaodian.drug.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;

public class DrugRegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is what detects a repeated unbind.
   */
  private DrugRegistrationActivity target;

    @UiThread
    public DrugRegistrationActivity_ViewBinding(DrugRegistrationActivity target, View source) {
        this.target = target;

        // Each id must exist under source with the stated view type; the quoted text names the
        // field in the failure message.
        target.mWordCountTv = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'mWordCountTv'", TextView.class);
        target.mArrivalTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_arrival_time, "field 'mArrivalTimeTv'", TextView.class);
        target.mGoodsInfoEt = Utils.findRequiredViewAsType(source, R.id.et_goods_info, "field 'mGoodsInfoEt'", EditText.class);
        target.mPhineEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhineEt'", EditText.class);
        target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEt'", EditText.class);
        target.mCallBt = Utils.findRequiredViewAsType(source, R.id.bt_call, "field 'mCallBt'", Button.class);
        target.mImageOneIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image_one, "field 'mImageOneIv'", ImageView.class);
        target.mImageTwoIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image_two, "field 'mImageTwoIv'", ImageView.class);
        target.mImageThreeIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image_three, "field 'mImageThreeIv'", ImageView.class);
        target.mDeleteOneIv = Utils.findRequiredViewAsType(source, R.id.iv_delete_one, "field 'mDeleteOneIv'", ImageView.class);
        target.mDeleteTwoIv = Utils.findRequiredViewAsType(source, R.id.iv_delete_two, "field 'mDeleteTwoIv'", ImageView.class);
        target.mDeleteThreeIv = Utils.findRequiredViewAsType(source, R.id.iv_delete_three, "field 'mDeleteThreeIv'", ImageView.class);
    }

  @Override
  @CallSuper
  public void unbind() {
    DrugRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Drops the activity's references to every bound view.
    target.mWordCountTv = null;
    target.mArrivalTimeTv = null;
    target.mGoodsInfoEt = null;
    target.mPhineEt = null;
    target.mNameEt = null;
    target.mCallBt = null;
    target.mImageOneIv = null;
    target.mImageTwoIv = null;
    target.mImageThreeIv = null;
    target.mDeleteOneIv = null;
    target.mDeleteTwoIv = null;
    target.mDeleteThreeIv = null;
  }
}
