/*
 * Describes one delivery option: its fees and reductions, type, id, name, price, info, distance
 * and two default or selection flags, all held as strings. Every field except notice starts as an
 * empty string. Setters cover id, name, price, info and both flags, while the fee, reduction, type
 * and distance fields are written directly. The class is Serializable, so a chosen option can be
 * written out whole.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

public class DeliverList implements Serializable {

  /**
   * 运费
   */
  public String shippingFee = "";

  /**
   * 运费减免
   */
  public String shippingMinusFee = "";

  /**
   * 配送方式减免
   */
  public String deliverMinus = "";

  /**
   * 配送方式（SF：送货上门，SINCE：到店自取，SINGLE：线上支付）
   */
  public String deliverType = "";

  /**
   * 配送方式ID
   */
  public String deliverId = "";
  
  /**
   * 配送方式名字
   */
  public String deliverName = "";
  
  /**
   * 配送提示语
   */
  public String notice;
  
  /**
   * 提示语
   */
  public String deliverPrice = "";
  
  /**
   * 配送时间/地址
   */
  public String deliverInfo = "";

  /**
   * 是否默认
   */
  public String deliverDefaulted = "";

  /**
   * 是否选中
   */
  public String isDefaulted = "";

  /**
   * 配送距离
   */
  public String maxDistance = "";

  public void setDeliverId(String deliverId) {
    this.deliverId = deliverId;
  }

  public void setDeliverName(String deliverName) {
    this.deliverName = deliverName;
  }

  public void setDeliverPrice(String deliverPrice) {
    this.deliverPrice = deliverPrice;
  }

  public void setDeliverInfo(String deliverInfo) {
    this.deliverInfo = deliverInfo;
  }
  /**
   * deliverDefaulted and isDefaulted are separate fields, so setting one leaves the other as it
   * was.
   */
  public void setDeliverDefaulted(String deliverDefaulted) {

    this.deliverDefaulted = deliverDefaulted;
  }

  public void setIsDefaulted(String isDefaulted) {

    this.isDefaulted = isDefaulted;
  }
}
