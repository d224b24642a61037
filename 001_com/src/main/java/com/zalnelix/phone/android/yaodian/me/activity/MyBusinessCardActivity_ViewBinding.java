/*
 * Wires MyBusinessCardActivity to its layout. The constructor looks up each required view in
 * source, stores it in the activity's fields and attaches click listeners to three buttons, and
 * unbind reverses all of this. The activity gets a task list, an empty-task label, four parallel
 * info blocks and the edit, collect and share buttons. The four info blocks are the unsuffixed one
 * and those suffixed 2, 3 and 4, each with a container, five text views, an avatar, a code image
 * and three edit icons. The constructor must run on the UI thread before the activity touches any
 * of these fields, and unbind may be called only once, after which every bound field is null.
 */
package com.zalnelix.phone.android.yaodian.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.pubblico.view.CircleImageView;

/**
 * Holds the activity until unbind, so a null target marks a binding that has already been cleared.
 */
public class MyBusinessCardActivity_ViewBinding implements Unbinder {
  private MyBusinessCardActivity target;

  /**
   * Raw references to the three button views, kept apart from the activity's fields so unbind can
   * still detach their listeners after the target has been released.
   */
  private View viewBtnEdit;

  private View viewBtnCollect;

  private View viewBtnShare;

  /**
   * Every lookup is required: Utils throws IllegalStateException naming the field when an id is
   * absent from source. The AsType and castView variants also fail when the view is not of the
   * expected class, so a layout change that drops or retypes one of these ids fails here rather
   * than as a later NullPointerException.
   */
  @UiThread
  public MyBusinessCardActivity_ViewBinding(final MyBusinessCardActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs more than a typed field assignment: the
    // info containers, kept as plain View, and the buttons that also get listeners.
    View view;
    target.lvTask = Utils.findRequiredViewAsType(source, R.id.lv_task, "field 'lvTask'", ListView.class);
    target.tvNoTask = Utils.findRequiredViewAsType(source, R.id.tv_no_task, "field 'tvNoTask'", TextView.class);
    // The container is stored untyped, so any View subclass in the layout is accepted.
    view = Utils.findRequiredView(source, R.id.layout_info, "field 'layoutInfo'");
    target.layoutInfo = view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvGoodAt = Utils.findRequiredViewAsType(source, R.id.tv_goodAt, "field 'tvGoodAt'", TextView.class);
    target.tvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'tvExperience'", TextView.class);
    // The avatar must be the app's CircleImageView, not a plain ImageView, or the typed lookup
    // fails.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.ivEditExp = Utils.findRequiredViewAsType(source, R.id.iv_edit_exp, "field 'ivEditExp'", ImageView.class);
    target.ivEditGood = Utils.findRequiredViewAsType(source, R.id.iv_edit_good, "field 'ivEditGood'", ImageView.class);
    target.ivEditJob = Utils.findRequiredViewAsType(source, R.id.iv_edit_job, "field 'ivEditJob'", ImageView.class);
    // Second copy of the info block; this copy and the third and fourth copies bind the same
    // eleven views under ids ending in 2, 3 and 4.
    view = Utils.findRequiredView(source, R.id.layout_info2, "field 'layoutInfo2'");
    target.layoutInfo2 = view;
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvJob2 = Utils.findRequiredViewAsType(source, R.id.tv_job2, "field 'tvJob2'", TextView.class);
    target.tvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tvPhone2'", TextView.class);
    target.tvGoodAt2 = Utils.findRequiredViewAsType(source, R.id.tv_goodAt2, "field 'tvGoodAt2'", TextView.class);
    target.tvExperience2 = Utils.findRequiredViewAsType(source, R.id.tv_experience2, "field 'tvExperience2'", TextView.class);
    target.ivAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_avatar2, "field 'ivAvatar2'", CircleImageView.class);
    target.ivCode2 = Utils.findRequiredViewAsType(source, R.id.iv_code2, "field 'ivCode2'", ImageView.class);
    target.ivEditExp2 = Utils.findRequiredViewAsType(source, R.id.iv_edit_exp2, "field 'ivEditExp2'", ImageView.class);
    target.ivEditGood2 = Utils.findRequiredViewAsType(source, R.id.iv_edit_good2, "field 'ivEditGood2'", ImageView.class);
    target.ivEditJob2 = Utils.findRequiredViewAsType(source, R.id.iv_edit_job2, "field 'ivEditJob2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_info3, "field 'layoutInfo3'");
    target.layoutInfo3 = view;
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_name3, "field 'tvName3'", TextView.class);
    target.tvJob3 = Utils.findRequiredViewAsType(source, R.id.tv_job3, "field 'tvJob3'", TextView.class);
    target.tvPhone3 = Utils.findRequiredViewAsType(source, R.id.tv_phone3, "field 'tvPhone3'", TextView.class);
    target.tvGoodAt3 = Utils.findRequiredViewAsType(source, R.id.tv_goodAt3, "field 'tvGoodAt3'", TextView.class);
    target.tvExperience3 = Utils.findRequiredViewAsType(source, R.id.tv_experience3, "field 'tvExperience3'", TextView.class);
    target.ivAvatar3 = Utils.findRequiredViewAsType(source, R.id.iv_avatar3, "field 'ivAvatar3'", CircleImageView.class);
    target.ivCode3 = Utils.findRequiredViewAsType(source, R.id.iv_code3, "field 'ivCode3'", ImageView.class);
    target.ivEditExp3 = Utils.findRequiredViewAsType(source, R.id.iv_edit_exp3, "field 'ivEditExp3'", ImageView.class);
    target.ivEditGood3 = Utils.findRequiredViewAsType(source, R.id.iv_edit_good3, "field 'ivEditGood3'", ImageView.class);
    target.ivEditJob3 = Utils.findRequiredViewAsType(source, R.id.iv_edit_job3, "field 'ivEditJob3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_info4, "field 'layoutInfo4'");
    target.layoutInfo4 = view;
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tv_name4, "field 'tvName4'", TextView.class);
    target.tvJob4 = Utils.findRequiredViewAsType(source, R.id.tv_job4, "field 'tvJob4'", TextView.class);
    target.tvPhone4 = Utils.findRequiredViewAsType(source, R.id.tv_phone4, "field 'tvPhone4'", TextView.class);
    target.tvGoodAt4 = Utils.findRequiredViewAsType(source, R.id.tv_goodAt4, "field 'tvGoodAt4'", TextView.class);
    target.tvExperience4 = Utils.findRequiredViewAsType(source, R.id.tv_experience4, "field 'tvExperience4'", TextView.class);
    target.ivAvatar4 = Utils.findRequiredViewAsType(source, R.id.iv_avatar4, "field 'ivAvatar4'", CircleImageView.class);
    target.ivCode4 = Utils.findRequiredViewAsType(source, R.id.iv_code4, "field 'ivCode4'", ImageView.class);
    target.ivEditExp4 = Utils.findRequiredViewAsType(source, R.id.iv_edit_exp4, "field 'ivEditExp4'", ImageView.class);
    target.ivEditGood4 = Utils.findRequiredViewAsType(source, R.id.iv_edit_good4, "field 'ivEditGood4'", ImageView.class);
    target.ivEditJob4 = Utils.findRequiredViewAsType(source, R.id.iv_edit_job4, "field 'ivEditJob4'", ImageView.class);
    // The description names both the field and the method because this one view serves as btnEdit
    // and as the OnClick trigger, and the text appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'OnClick'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    viewBtnEdit = view;
    // DebouncingOnClickListener drops further clicks that arrive before its reset is posted to the
    // main thread, so a quick double tap produces one OnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons call the same handler with the clicked view, so the activity has to
        // tell them apart by the view itself, for example by its id.
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collect, "field 'btnCollect' and method 'OnClick'");
    target.btnCollect = Utils.castView(view, R.id.btn_collect, "field 'btnCollect'", Button.class);
    viewBtnCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'OnClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  /**
   * Releases the activity and its views; a second call finds target already null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyBusinessCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step threw, this binding would already count as unbound.
    this.target = null;

    target.lvTask = null;
    target.tvNoTask = null;
    target.layoutInfo = null;
    target.tvName = null;
    target.tvJob = null;
    target.tvPhone = null;
    target.tvGoodAt = null;
    target.tvExperience = null;
    target.ivAvatar = null;
    target.ivCode = null;
    target.ivEditExp = null;
    target.ivEditGood = null;
    target.ivEditJob = null;
    target.layoutInfo2 = null;
    target.tvName2 = null;
    target.tvJob2 = null;
    target.tvPhone2 = null;
    target.tvGoodAt2 = null;
    target.tvExperience2 = null;
    target.ivAvatar2 = null;
    target.ivCode2 = null;
    target.ivEditExp2 = null;
    target.ivEditGood2 = null;
    target.ivEditJob2 = null;
    target.layoutInfo3 = null;
    target.tvName3 = null;
    target.tvJob3 = null;
    target.tvPhone3 = null;
    target.tvGoodAt3 = null;
    target.tvExperience3 = null;
    target.ivAvatar3 = null;
    target.ivCode3 = null;
    target.ivEditExp3 = null;
    target.ivEditGood3 = null;
    target.ivEditJob3 = null;
    target.layoutInfo4 = null;
    target.tvName4 = null;
    target.tvJob4 = null;
    target.tvPhone4 = null;
    target.tvGoodAt4 = null;
    target.tvExperience4 = null;
    target.ivAvatar4 = null;
    target.ivCode4 = null;
    target.ivEditExp4 = null;
    target.ivEditGood4 = null;
    target.ivEditJob4 = null;
    target.btnEdit = null;
    target.btnCollect = null;
    target.btnShare = null;

    // The anonymous listeners capture the activity, so they are removed from the button views as
    // well; otherwise a view that outlives the activity would keep it reachable.
    viewBtnEdit.setOnClickListener(null);
    viewBtnEdit = null;
    viewBtnCollect.setOnClickListener(null);
    viewBtnCollect = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
  }
}
