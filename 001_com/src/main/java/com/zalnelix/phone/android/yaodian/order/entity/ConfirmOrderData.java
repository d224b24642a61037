/*
 * Gathers what an order confirmation needs: delivery address, drugs, delivery options, discount,
 * full-reduction and control data, activities and the price split. The field comments tie drugList
 * to unsplit orders, and deliverList and storePriceList to split ones, so a reader has to branch
 * on which of them is filled.
 */
package com.zalnelix.phone.android.yaodian.order.entity;

import com.zalnelix.phone.android.yaodian.me.entity.AddressInfo;
import com.zalnelix.phone.android.yaodian.store.entity.ControlInfo;
import com.zalnelix.phone.android.yaodian.store.entity.DeliverList;
import com.zalnelix.phone.android.yaodian.store.entity.DiscountInfo;
import com.zalnelix.phone.android.yaodian.store.entity.DrugList;
import com.zalnelix.phone.android.yaodian.store.entity.FullcutInfo;
import com.zalnelix.phone.android.yaodian.store.entity.StorePriceList;
import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.util.List;

public class ConfirmOrderData {
    public AddressInfo addressInfo;//地址信息
    public List<DrugList> drugList;//订单药品，未拆单时(子集：drugInfo)
    public List<DeliverList> deliverList;//配送信息，拆单时（子集：storeInfo，drugInfo）
    public DiscountInfo discountInfo;//优惠信息
    public FullcutInfo fullcutInfo;//满减信息
    public List<YdActivityList> ydActivityList;
    public ControlInfo controlInfo;//是否控销
    public StorePriceList storePriceList;//拆单信息,拆单时(子集：drugList)
}
