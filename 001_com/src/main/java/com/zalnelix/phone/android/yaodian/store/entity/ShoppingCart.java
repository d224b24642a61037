/*
 * Shopping cart grouped by store: each Cart pairs one store's info with its drug rows and an
 * invalid flag, and serviceText sits at the top level beside the list of carts.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ShoppingCart {
    public List<Cart> cartList;
    public String serviceText;

    public static class Cart {
        public CartStoreInfo cartStoreInfo;
        public List<CartDrug> cartDrugList;
        public String invalid;
    }

    public static class CartStoreInfo {
        public String storeId;
        public String storeName;
        /**
         * isSelect here and on CartDrug is a real boolean, false by default, unlike String flags
         * such as isEnable.
         */
        public boolean isSelect;
    }

    public static class CartDrug {
        public List<String> disease;
        public String cartId;
        public String nounColor;
        public String storeId;
        public List<String> diseaseList;
        public String companyName;
        public String cnName;
        public String activityType;
        public String servicePrice;
        public String form;
        public String isEnable;
        public String isReaction;
        public String goodsTag;
        public String OTC;
        public String combinaId;
        public String showService;
        public String servicePriceDigital;
        public String marketPrice;
        public boolean isSelect;
        public String drugId;
        public String goodsNum;
        public String storage;
        public String drugNoun;
        public String drugName;
        public String goodsPrice;
        public String picPath;
        public String chemistId;
        /**
         * CartDrug nests a list of its own type, so rows can form a tree; a walk over all rows
         * must descend into cartDrugList, which is null when no children were set.
         */
        public List<CartDrug> cartDrugList;
        public String drugLabel;
        public String isUsed;
    }
}
