/*
 * Binds the business card editor's views to the activity's fields and sends taps on eleven of
 * those views to the activity's OnClick. The constructor first fills every field from the source
 * view, then finds the clickable views by id, keeps them in clicked and gives each a debouncing
 * listener. unbind undoes both steps in the same order: it clears the fields, then removes the
 * listeners. It may run only once per binding.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

/** The views of the business card editor and the taps that its OnClick handles. */
public class EditBusinessCardActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the binding as already
   * released.
   */
  private EditBusinessCardActivity target;

  /**
   * Holds the views that got click listeners, in the order of the ids array, so unbind can remove
   * exactly those listeners.
   */
  private View[] clicked;

  /**
   * Each lookup fails with an exception naming the field if the layout lacks the id or the view
   * has another type, so a layout change that drops a view fails here rather than later.
   */
  @UiThread
  public EditBusinessCardActivity_ViewBinding(final EditBusinessCardActivity target, View source) {
    this.target = target;

    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    target.etExp = Utils.findRequiredViewAsType(source, R.id.et_experience, "field 'etExp'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.ivBg1 = Utils.findRequiredViewAsType(source, R.id.iv_bg_1, "field 'ivBg1'", ImageView.class);
    target.ivBg2 = Utils.findRequiredViewAsType(source, R.id.iv_bg_2, "field 'ivBg2'", ImageView.class);
    target.ivBg3 = Utils.findRequiredViewAsType(source, R.id.iv_bg_3, "field 'ivBg3'", ImageView.class);
    target.ivBg4 = Utils.findRequiredViewAsType(source, R.id.iv_bg_4, "field 'ivBg4'", ImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", CircleImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);

    // The ids are found a second time as plain views; ivAvatar and ivCode, for example, resolve to
    // the same views as the typed fields above. tvCount and the three EditTexts are not in this
    // list, so taps on them never reach OnClick.
    int[] ids = {R.id.btn_save, R.id.btn_cancel, R.id.iv_avatar, R.id.iv_bg_1, R.id.iv_bg_2, R.id.iv_bg_3, R.id.iv_bg_4, R.id.iv_code, R.id.tv_good, R.id.tv_job, R.id.tv_tip};
    clicked = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clicked[i] = Utils.findRequiredView(source, ids[i], "method 'OnClick'");
      // ButterKnife's DebouncingOnClickListener ignores further taps until the main thread has
      // handled the first one, so a double tap runs OnClick once.
      clicked[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every view shares one handler, so OnClick must tell the views apart by the view it is
          // given.
          target.OnClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBusinessCardActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnSave = null;
    target.etExp = null;
    target.etName = null;
    target.etPhone = null;
    target.ivAvatar = null;
    target.ivBg1 = null;
    target.ivBg2 = null;
    target.ivBg3 = null;
    target.ivBg4 = null;
    target.ivCode = null;
    target.tvCount = null;
    target.tvGood = null;
    target.tvJob = null;
    target.tvTip = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity alive.
    for (View view : clicked) {
      view.setOnClickListener(null);
    }
    clicked = null;
  }
}
