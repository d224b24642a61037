/*
 * Groups order forms with discount, control, full-cut, address, delivery, store price and drug
 * picture data, plus several String flags and ids.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.me.entity.AddressInfo;

import java.util.List;

public class PayData {

    public List<OrderFormList> orderFormList;
    public DiscountInfo discountInfo;
    public ControlInfo controlInfo;
    public FullcutInfo fullcutInfo;
    public AddressInfo addressInfo;
    public List<DeliverList> deliverList;
    public List<StorePriceList> storePriceList;
    public List<DrugPicList> drugPicList;
    public String goodsNum;
    /**
     * Only tips, isOnly and city default to ""; the other Strings, such as goodsNum and
     * voucherIds, start null.
     */
    public String tips = "";
    public String isOnly = "";
    public String city = "";
    public String exchangePrice;
    public String voucherIds;
    public String exchangeIds;

}
