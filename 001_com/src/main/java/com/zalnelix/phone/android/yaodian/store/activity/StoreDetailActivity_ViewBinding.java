/*
 * Connects the views of a StoreDetailActivity layout to that activity's fields, and later releases
 * them. The constructor looks up each view by id inside the source view, checks it against the
 * field's declared type and assigns it to the target. unbind() clears the stored target and every
 * bound field, and it may run only once per binding. Any code that reads these fields is valid
 * only between construction and unbind().
 */
package com.zalnelix.phone.android.yaodian.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalnelix.phone.android.yaodian.R;
import com.zalnelix.phone.android.yaodian.drug.widget.GridViewForScrollView;
import com.zalnelix.phone.android.yaodian.drug.widget.ListViewForScrollView;
import com.zalnelix.phone.android.yaodian.pubblico.view.Marquee.MarqueeViewTwo;
import com.youth.banner.Banner;

public class StoreDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind() runs. After that it is null, which marks this binding as
   * already cleared.
   */
  private StoreDetailActivity target;

  @UiThread
  public StoreDetailActivity_ViewBinding(StoreDetailActivity target, View source) {
    this.target = target;

    target.tvRecommendNum = Utils.findRequiredViewAsType(source, R.id.tv_recommend_num, "field 'tvRecommendNum'", TextView.class);
    target.tvRecommendReason = Utils.findRequiredViewAsType(source, R.id.tv_recommend_reason, "field 'tvRecommendReason'", TextView.class);
    target.tvBusinessHours = Utils.findRequiredViewAsType(source, R.id.tv_business_hours, "field 'tvBusinessHours'", TextView.class);
    target.tvSpecialServices = Utils.findRequiredViewAsType(source, R.id.tv_special_services, "field 'tvSpecialServices'", TextView.class);
    target.tvStoreAddress = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tvStoreAddress'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvOptimizingMerchants = Utils.findRequiredViewAsType(source, R.id.tv_optimizing_merchants, "field 'tvOptimizingMerchants'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvQualification = Utils.findRequiredViewAsType(source, R.id.tv_qualification, "field 'tvQualification'", TextView.class);
    target.tvAllGoods = Utils.findRequiredViewAsType(source, R.id.tv_all_goods, "field 'tvAllGoods'", TextView.class);
    target.ivStoreImage = Utils.findRequiredViewAsType(source, R.id.iv_store_image, "field 'ivStoreImage'", ImageView.class);
    // Some ids do not match their field names. For example, iv_fav fills ivCollect, banner fills
    // storeBanner and ll_affiche fills vAffiche. Renaming an id in the layout means changing the
    // matching line here.
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'ivCollect'", ImageView.class);
    target.lvActivityInfo = Utils.findRequiredViewAsType(source, R.id.lv_activity_info, "field 'lvActivityInfo'", ListViewForScrollView.class);
    target.lvDrugInfo = Utils.findRequiredViewAsType(source, R.id.lv_drug_info, "field 'lvDrugInfo'", ListViewForScrollView.class);
    target.gvClassify = Utils.findRequiredViewAsType(source, R.id.gv_classify, "field 'gvClassify'", GridViewForScrollView.class);
    target.gvTreatmentCourse = Utils.findRequiredViewAsType(source, R.id.gv_treatment_course, "field 'gvTreatmentCourse'", GridViewForScrollView.class);
    target.storeBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'storeBanner'", Banner.class);
    target.mvAffiche = Utils.findRequiredViewAsType(source, R.id.mv_affiche, "field 'mvAffiche'", MarqueeViewTwo.class);
    target.llStoreAddress = Utils.findRequiredViewAsType(source, R.id.ll_store_address, "field 'llStoreAddress'", LinearLayout.class);
    target.llRecommendReason = Utils.findRequiredViewAsType(source, R.id.ll_recommend_reason, "field 'llRecommendReason'", LinearLayout.class);
    target.vAffiche = Utils.findRequiredViewAsType(source, R.id.ll_affiche, "field 'vAffiche'", LinearLayout.class);
    target.rlStoreInfo = Utils.findRequiredViewAsType(source, R.id.rl_store_info, "field 'rlStoreInfo'", RelativeLayout.class);
    target.rlContactStore = Utils.findRequiredViewAsType(source, R.id.rl_contact_store, "field 'rlContactStore'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the stored reference is nulled before the fields are
    // cleared. A second call therefore finds null and throws, instead of quietly clearing a target
    // that is already cleared.
    StoreDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so the views can be
    // released with the layout. Any later use of a field then meets null.
    target.tvRecommendNum = null;
    target.tvRecommendReason = null;
    target.tvBusinessHours = null;
    target.tvSpecialServices = null;
    target.tvStoreAddress = null;
    target.tvRank = null;
    target.tvOptimizingMerchants = null;
    target.tvStoreName = null;
    target.tvQualification = null;
    target.tvAllGoods = null;
    target.ivStoreImage = null;
    target.ivCollect = null;
    target.lvActivityInfo = null;
    target.lvDrugInfo = null;
    target.gvClassify = null;
    target.gvTreatmentCourse = null;
    target.storeBanner = null;
    target.mvAffiche = null;
    target.llStoreAddress = null;
    target.llRecommendReason = null;
    target.vAffiche = null;
    target.rlStoreInfo = null;
    target.rlContactStore = null;
  }
}
