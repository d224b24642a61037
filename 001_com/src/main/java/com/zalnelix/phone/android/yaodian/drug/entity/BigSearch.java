package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class BigSearch {
	public String searchType;// 搜索结果的分类(1：药品/店铺名称 2:疾病名称 3:别名 4:地址 5:品牌名称
								// 6:关键词(无搜索词) 7:关键词(有搜索词))
	public String detailImg;// 条件的图示
	public List<BigSearchInfo> bigSearchList;

	/**
	 * A static nested class, so it needs no enclosing BigSearch. Prices, distance, ranks and
	 * counts are held as strings, so parse them before comparing or doing arithmetic.
	 */
	public static class BigSearchInfo {
		public String drugId;// 药品id
		public String drugName;// 药品名称
		public String cnName;// 中文通用名
		public String drugLabel;// 英文通用名
		public String drugNoun;
		public String nounColor;
		public String indication;// 适应症
		public String form;// 剂型
		public String picPath;// 药品图片
		public String recommendNum;// 推荐数量
		public String marketPrice;// 市场价格
		public String OTC;// 处方商品的标志
		public String companyName;// 厂商名字
		public String storeTag;// 店铺标签
		public String showService;// 是否展示服务
		public String storeName;// 店铺名字
		public String storeId;// 店铺Id
		public String servicePrice;// 店铺价格
		public String storeRank;// 店铺等级
		public List<String> goodsTagList;// 供货标签
		public String distance;// 距离
		public String jifen;//积分
		public String goodsPrice;//商品价格
	}

}
