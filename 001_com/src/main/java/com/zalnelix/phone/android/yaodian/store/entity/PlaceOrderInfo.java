/*
 * Data for placing an order: address, cart contents, balance and points info, plus many String
 * flags, grouped through nested static classes. The nested AddressInfo here is a separate class
 * from the me.entity AddressInfo used by PayData and PayInfoData, so the two are not
 * interchangeable.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class PlaceOrderInfo {

    public AddressInfo addressInfo;
    public String hasExp;
    /**
     * cartList holds a single CartInfo object, not a list; addressList likewise holds one Address.
     */
    public CartInfo cartList;
    public Address addressList;
    public String serverRule;
    public String openInvoice;
    public String isAddress;
    public String isMedicate;
    public String prescriptionShow;
    public BalanceInfo balanceInfo;
    public String isJifen;
    public String isMinus;
    public String cashDelivery;
    public IntegralInfo jifenInfo;
    public String serviceText;
    public String isBalance;

    public static class AddressInfo {
        public String addressId;
        public String trueName;
        public String mobPhone;
        public String address;
    }

    public static class Address {
        public String addressId;
        public String areaInfo;
        public String userName;
        public String address;
        public String cellPhone;
    }


    /**
     * Joins a list of drug rows with one CartStoreInfo.
     */
    public static class CartInfo {
        public List<CartDrug> cartDrugList;
        public CartStoreInfo cartStoreInfo;
    }

    /**
     * Every price, count and flag is a String, so values like goodsNum or isEnable need parsing
     * before numeric or boolean use.
     */
    public static class CartDrug {
        public String cnName;
        public String showService;
        public String cartId;
        public String storeId;
        public List<String> diseaseList;
        public String goodsNum;
        public String OTC;
        public String drugId;
        public String picPath;
        public String chemistId;
        public String companyName;
        public String goodsPrice;
        public String servicePrice;
        public String drugName;
        public String goodsTag;
        public String form;
        public String isEnable;
        public String nounColor;
        public String drugNoun;
        public String drugLabel;
        public String activityType;
        public String isUsed;
        /**
         * Child rows are typed as ShoppingCart.CartDrug, not this class, so nested entries carry
         * that class's fields, including isSelect and marketPrice.
         */
        public List<ShoppingCart.CartDrug> cartDrugList;
        public String isReaction;
        public String storage;
    }

    public static class CartStoreInfo {
        public String storeName;
        public String storeId;
        public String address;
        public String notice;
        public String storeTel;
    }


    public static class BalanceInfo {
        public String serverAccount;
        public String balanceRule;
    }

    public static class IntegralInfo {

        public String jifenText;
        public String jifenRule;

        public String deductMoney;
        public String jifen;
    }
}
