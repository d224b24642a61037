package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * file name: NearStoreList.java<br>
 */
public class NearStoreList {

    /**
     * Counts, rank and distance are strings. Parse them before sorting, because string order puts
     * "10" before "9". isCoupon is also a string flag.
     */
    public String storeId;
    public String storeName;
    public String commentNum;
    public String onsale;
    public String storeLabel;
    public String rank;
    public String storeNum;
    public String storePic;
    public String isCoupon;
    public String address;
    public String distance;

    /**
     * tag1 through tag6 are independent strings, and each is null when its key is missing.
     */
    public String tag1;

    public String tag2;

    public String tag3;

    public String tag4;

    public String tag5;

    public String tag6;


    /**
     *
     * storeId 商家ID<br>
     * function:
     */

    /**
     * storeName 商家名<br>
     * function:
     * 
     */

    /**
     * commentNum 评论数<br>
     * function:
     * 
     */

    /**
     * onsale 收藏数<br>
     * function:
     */

    /**
     * storeLabel 商家标签<br>
     * function:
     */

    /**
     * rank 排名<br>
     * function:
     */

    /**
     * storeNum 面板店数<br>
     * function:
     */

    /**
     * storePic 店铺图片<br>
     * function:
     * 
     */

    /**
     * isCoupon 是否有优惠券<br>
     * function:
     * 
     */

    /**
     * address 商家地址<br>
     * function:
     */

    /**
     * distance 距离<br>
     * function:
     * 
     */

}
