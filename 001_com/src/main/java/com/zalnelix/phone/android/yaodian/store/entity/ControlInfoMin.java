/*
 * Holds minimum-price figures as strings, each defaulting to "0.00" so an unset value still reads
 * as a two-decimal zero. Every field has a setter, and since the fields are public there are no
 * getters. Each setter stores the given string as is, with no parsing or formatting, so a null or
 * unformatted value replaces the default.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class ControlInfoMin{
  /**
   * 换购价
   */
  public String exchangePriceMin ="0.00";

  /**
   * 指定药品门槛价
   */
  public String totalDrugPriceMin = "0.00";

  /**
   * 指定配送方式门槛价
   */
  public String totalDeliverPriceMin = "0.00";
  /**
   * 结算总价
   */
  public String totalPriceMin = "0.00";
  /**
   * 配送费
   */
  public String totalShippingFeeMin = "0.00";
  /**
   * 运费减免
   */
  public String totalShippingMinusFeeMin = "0.00";

  /**
   * 商品减免价
   */
  public String totalSalePrice = "0.00";

  /**
   * With no checks here, passing null drops the "0.00" default.
   */
  public void setExchangePriceMin(String exchangePriceMin) {
    this.exchangePriceMin = exchangePriceMin;
  }

  public void setTotalDeliverPriceMin(String totalDeliverPriceMin) {
    this.totalDeliverPriceMin = totalDeliverPriceMin;
  }

  public void setTotalDrugPriceMin(String totalDrugPriceMin) {
    this.totalDrugPriceMin = totalDrugPriceMin;
  }

  public void setTotalPriceMin(String totalPriceMin) {
    this.totalPriceMin = totalPriceMin;
  }

  public void setTotalSalePrice(String totalSalePrice) {
    this.totalSalePrice = totalSalePrice;
  }

  public void setTotalShippingFeeMin(String totalShippingFeeMin) {
    this.totalShippingFeeMin = totalShippingFeeMin;
  }

  public void setTotalShippingMinusFeeMin(String totalShippingMinusFeeMin) {
    this.totalShippingMinusFeeMin = totalShippingMinusFeeMin;
  }



}
