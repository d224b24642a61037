/*
 * Bundles the parts of a coupon detail: the coupon itself, its drug, the store record and the
 * usage notes. Each part is a separate object that may be null.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;
import com.zalnelix.phone.android.yaodian.drug.entity.NearStoreList;

public class CouponDetailEntity
{

   public CouponInfo couponInfo;

   /**
    * 药品信息
    */
   public DrugInfo drugInfo;

   /**
    * 药店信息
    */
   public NearStoreList storeInfo;

   /**
    * 使用说明
    */
   public ExplainInfo explainInfo;
}
