/*
 * Order data with isBalance and isAddress flags held as strings, one address, a ZeroGoods item and
 * balance details.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.ZeroGoods;

public class ZeroOrderInfo {
    public String isBalance;
    public String isAddress;
    /**
     * addressList holds one AddressInfo object, not a list.
     */
    public AddressInfo addressList;
    public ZeroGoods drugInfo;
    public BalanceInfo balanceInfo;

    /**
     * Ids such as provinceId and addressId are kept as strings alongside the display fields.
     */
    public static class AddressInfo {
        public String userName;
        public String cellPhone;
        public String address;
        public String areaInfo;
        public String provinceId;
        public String addressId;
    }

    public static class BalanceInfo {
        public String serverAccount;
        public String balanceRule;

    }

}
