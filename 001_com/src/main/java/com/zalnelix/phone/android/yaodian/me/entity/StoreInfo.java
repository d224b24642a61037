/*
 * Full profile of one pharmacy store: identity, channel type, banners, ratings, fees, hours,
 * contact, licence and gallery details, tags, location and activities. Most String fields start
 * empty so screens can show or compare them without a null check. The rank fields from speedRank
 * to storeRank, storeTag, info, payWay, recommendReason, ydService and recommendNum start null. It
 * and both nested classes implement Serializable, so each field type must stay Serializable.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.zalnelix.phone.android.yaodian.store.entity.YdActivityList;

import java.io.Serializable;
import java.util.List;

public class StoreInfo implements Serializable {
    public String storeId = "";    // 药店ID
    public String storeName = "";  // 药店名称
    public String storeType = "";  // 渠道类型 1-邦买药 2-本地药店
    /**
     * storeBanner holds one string while storeBannerList holds BannerUrl entries; the list starts
     * null, unlike the string.
     */
    public String storeBanner = "";// 商家banner
    public List<BannerUrl> storeBannerList;// 商家banner
    public String commentNum = ""; // 累计评论
    public String rank = "";       // 评分
    public String distance = "";   // 距离
    public String shortdial = "";  //短号
    public String shippingFee = "";///配送费
    public String limitFee = "";  // （起送费）单笔运费2000以上免运费
    public String peratingStatus = ""; // 营业状态
    public String recommend = ""; // （推荐语）
    public String since = "";     // 入驻邦买药日期
    public String favNum = "";    // 药店累计收藏数
    /**
     * Per the note, only 1 means favorited; anything else, including the empty default, means not.
     */
    public String isFav = "";     // 是否收藏(是:1 否为空)

    public String storeLabel = "";          // 商家标签
    public String openType = "";          // 营业时间
    public String openHours = "";          // 营业时间
    public String storeIntro = "";          // 商家简介
    public String storeActivity = "";       // 商家活动
    public String certCode = "";            // 执业证编号
    public String storeTel = "";            // 联系电话
    public String storePic = "";            // 照片数量
    public String rejectReason = "";        // 入驻拒绝原因
    public String ydService;           // 药店在线医疗服务
    public String recommendNum;        // 推荐人数
    /**
     * acceptingInfo and ydActivityList have no initializer and stay null when absent.
     */
    public AcceptingInfo acceptingInfo;
    public List<YdActivityList> ydActivityList;

    public String lat = "";
    public String lng = "";
    public String recommendReason;
    public String addressExt = "";
    public String city = "";

    public String picNum = ""; // 荣耀走廊准入药品照片数量
    public String certCount = ""; // 荣耀走廊证照数量
    public String cutInfo = ""; // 荣耀走廊药店证照简称
    public String goodRank = ""; // 荣耀走廊开通服务后好评率
    public String tag1 = "";
    public String tag2 = "";
    public String tag3 = "";
    public String tag4 = "";
    public String tag5 = "";
    public String tag6 = "";
    public String isSale = "";               // 标签6 是否为开通智能售药机的药店 1标示开通，0 未开通
    public String speedRank;               // 速度
    public String serviceRank;               // 服务
    public String goodsRank;               // 商品
    public String deliveryRank;               // 配送
    public String storeRank;
    public String storeTag;               // 标签
    public String info;
    public String shareUrl = "";     // 小程序分享链接
    public String address = "";           // 地址
    public String zhiWei = ""; // 营业执照备注

    public String payWay;


    /**
     * Inner, non-static class: each instance needs an enclosing StoreInfo and keeps a reference to
     * it, so serializing one also writes that StoreInfo.
     */
    public class AcceptingInfo implements Serializable {
        public String acceptBegin = "";
        public String acceptEnd = "";

    }

    /**
     * Also an inner class, so the same enclosing-instance rule applies to each banner entry.
     */
    public class BannerUrl implements Serializable {
        public String bannerUrl;

    }
}
