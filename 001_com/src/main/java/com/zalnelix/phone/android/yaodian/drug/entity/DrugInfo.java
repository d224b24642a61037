/*
 * One drug as shown in search, detail and ordering views: identity, maker, packaging, dates,
 * store, price variants, tags, activities, gifts, notices, promotions and links. Almost every
 * value is a string, including counts and prices, so callers must parse before any arithmetic.
 * Some fields start as empty strings and others start as null, so null checks alone do not cover
 * every unset value.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.store.entity.AdditionalGoods;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the list fields too, so every element placed in them must be
 * serializable at runtime, or writeObject throws NotSerializableException. No serialVersionUID is
 * declared, so changing the fields changes the computed id, and data serialized before the change
 * can no longer be read back.
 */
public class DrugInfo implements Serializable {
	public String drugId;// 搜药药品id
	public String drugName;// 搜药药品名称
	public String drugNoun;
	public String nounColor;
	public String companyName;
	/**
	 * Starts as an empty string, like storeId, storage, goodsPrice, url, isFav, commonnameId,
	 * buyNum and others; fields without an initializer start as null.
	 */
	public String companyUrl = "";
	public String OTC;
	public String indication;
	public String form;
	public String number;// 搜药的包装规格
	public String numberType;
	public String productionDate;// 搜药的生产日期
	public String validDate;// 搜药的有效期
	public String serverTime;// 询价的有效期,有效期时间,过期不允许购买
	public String storeId = "";// 商家id
	public String storage = "";// 库存量
	public String pack;// 药品包装
	public String recommendNum;// 推荐的人数
	public String storeNum;// 搜药的药店数量,关联的询价单数量
	public String marketPrice;// 市场价
	public String showPrice;// 库存的展示
	public String goodsPrice = "";// 商品价格
	public String picPath;// 图片地址
	public String url = "";// h5url
	public String isFav = "";// 是否关注此药品
	public String drugNum;
	public String limitNum;
	public List<TagInfo> tagList;// 药品标签
	public String bargainTime;//砍价时间
	public String isBargain;//是否支持砍价
	public String cutPrice;//砍价金额
	public String commentNum;//评论数
	public String goodRank;//好评率

	// 药品对应的通用名id
	public String commonnameId = "";
	public List<DrugActivityList> drugActivityList;
	//买赠活动信息
	public List<AdditionalGoods> additionalGoods;
	public List<DrugNotice> drugNotice;
	//下单的数量
	public String buyNum="";
	public String goodsPriceFinal="";//最终价格
	public String xiyao;
	public String yibao;
	public String showService;// 是否展示提交询价
	public String drugNoticeShow = "";//搜索框提示信息
	public String highestPrice;//最高价格
	public String lowestPrice;//最低价格
	public String servicePrice;//咨询费用
	public String isCustomer = "";//是否为用用户类型
	public String customerPrice = "";//用户类型价格
	public String customerLimit = "";//用用户类型限购数量
	public String showServiceFee;//显示 门诊咨询费
	/**
	 * Fully qualified because this package also has a DrugList type, which has no Promotions
	 * member.
	 */
	public List<com.zalnelix.phone.android.yaodian.store.entity.DrugList.Promotions> promotions;//多少元多少件促销
	public String queryUrl;//购买方前去付款
	public String reviewUrl;//审方中心
	/**
	 * A separate field from isFav; the two differ only by case and may hold different values.
	 */
	public String IsFav;
	public String city;
	public String drugPic;
	public String isEnable;
	public String isGift;
	public String isGraphic;
	public String isGraphicUrl;
	public String originalPrice;
	public String otcBuy;
	public String serviceUrl;
	public String suitText;
	public String shareUrl = "";
	public String pregnancyLevel = "";
	public String pregnancyIsShow = "";
	public String pregnancyDetail = "";

	/**
	 * The only setter on DrugInfo; every other field is written directly.
	 */
	public void setDrugNum(String drugNum) {
		this.drugNum = drugNum;
	}

	/**
	 * A static nested Serializable tag, so it serializes without any DrugInfo instance. isChecked
	 * starts false and has no setter; tagColor and tagName do have setters.
	 */
	public static class TagInfo implements Serializable {

		// 标签id
		public String tagId;
		// 标签类型
		public String tagColor;
		// 标签名称
		public String tagName;
		// 是否已选
		public boolean isChecked = false;

		public void setTagColor(String tagColor) {
			this.tagColor = tagColor;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

	}
}
