/*
 * Pairs a BackInfo with a MsgInfo that may arrive under either msg or msgInfo.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class BackInfoData
{
   public BackInfo backInfo;

   public MsgInfo msg;
   
   /*针对处方订单接口*/
   public MsgInfo msgInfo;
   
}
