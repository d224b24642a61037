/*
 * Describes one favorited store for a list row: identity, notice, counts, status, rating, icon,
 * location and activity list, plus a fav flag the screen can flip through setFav.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.util.List;

public class StoreCollection {
    public String storeId;   // 商家id
    public String storeName; // 商家名称
    public String info;      // 公告
    public String commentNum;// 累计评论
    public String storeBuyNum;// 累计在邦买药的人数
    public String peratingStatus;// 营业状态
    public String rank;// 评分
    public String img;// 商家图标
    /**
     * Starts as true, so each store built here counts as favorited until setFav(false) is called.
     */
    public boolean isFav = true;// 是否收藏
    public String lat;
    public String lng;
    public List<YdActivityList> ydActivityList;

    public void setFav(boolean fav) {
        isFav = fav;
    }
}
