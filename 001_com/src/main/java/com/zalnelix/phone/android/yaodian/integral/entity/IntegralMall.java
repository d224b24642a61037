package com.zalnelix.phone.android.yaodian.integral.entity;

import com.zalnelix.phone.android.yaodian.store.entity.QuickSearches;

import java.util.List;

/**
 * 积分商城实体
 */
public class IntegralMall {

	/**
	 * Points and prices are Strings, so parse them before comparing. As text, "900" sorts after
	 * "1000".
	 */
	public String jifen;          // 会员积分
	public String integralUrl;    // 积分URL
	/**
	 * Read addressList only when this flag says a default address exists.
	 */
	public String isAddress;      // 是否展示默认地址(有就展示)
	public AddressList addressList; // 默认地址对象
	public List<QuickSearches> functions;   // 故事条目对象
	public List<IntegralExchange> exchangeList; // 可兑换会员专享对象
	public List<IntegralAward> messageList; // 中奖订单对象
	public List<IntegralGoods> integralGoodsList; // 热销 碎片对象

	/**
	 * 默认地址对象
	 */
	public static class AddressList {
		/**
		 * Despite its name, AddressList holds one address, not a list.
		 */
		public String provinceId;   // 提货省份ID
		public String userName;     // 联系人名字
		public String addressId;    // 地址ID
		public String cellPhone;    // 联系人电话
		public String address;      // 详细地址
		public String areaInfo;     // 地区信息
	}

	/**
	 * 可兑换会员专享对象
	 */
	public static class IntegralExchange {
		public String jifen;        // 积分
		public String exId;         // 兑换ID
		/**
		 * Only "1" means the item can be exchanged. The num field is remaining stock, also held as
		 * text.
		 */
		public String isExchange;   // 是否可兑换 1可兑换
		public String imgUrl;       // 图片地址
		public String num;          // 剩余数量
		public String title;        // 标题
	}

	/**
	 * 中奖订单对象
	 */
	public static class IntegralAward {
		public String information; // 中奖内容
	}

	/**
	 * 热销    碎片对象
	 */
	public static class IntegralGoods {
		public String jifen;        // 积分
		public String drugId;         // 商品ID
		public String marketPrice;  // 市场价
		public String goodsPrice;   // 商品价
		public String drugName;     // 商品名
		public String picPath;      // 图片地址
		public String storeId;      // 商家ID
	}
}
