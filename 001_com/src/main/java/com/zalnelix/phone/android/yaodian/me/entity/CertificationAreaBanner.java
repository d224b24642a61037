package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * 
 * 认证专区banner
 * 
 */
public class CertificationAreaBanner {

	/**
	 * 
	 * "messageList": [//消息从上往下轮播播放
	 * {"information": "关于国庆节放假通知，请周知"},//资讯名称，点击进入详情 
	 * {"information": "关于中秋节放假通知，请周知"}//资讯名称，点击进入详情 
	 * ]
	 */
	public List<MessageInfo> messageList;// 通知消息列表

	/**
	 * "bannerList": [ { "bannerUrl": "", //banner1图片地址
	 * "jumpUrl": "", //banner1图片跳转地址 "title":
	 * "但是备份等" } ]
	 */
	public List<BannerInfo> bannerList;// 广告信息列表

	// ************
	public static class MessageInfo {
		/**
		 * 消息通知
		 */
		public String information;
	}

	// **************
	public static class BannerInfo {
		/**
		 * "bannerCity": "all", //规定banner投放的城市名称 可能是多个以 “,”隔开 
		 * "bannerId": "1", // 此banner的ID 
		 * "bannerUrl":"",
		 * // banner图片地址 
		 * "durationEnd": "2016-09-07", //投放结束时间 
		 * "durationStart": "2016-09-07", //投放开始时间
		 * "jumpUrl": "",
		 * // 点击banner后后跳的页面,可能是H5 "title": "新手有礼" // banner标题
		 */
		public String bannerCity;
		public String bannerId;
		public String bannerUrl;
		/**
		 * durationStart and durationEnd are date strings like the sample's; parse them before
		 * checking whether a banner is current.
		 */
		public String durationEnd;
		public String durationStart;
		/**
		 * jumpUrl may be empty, as in the sample.
		 */
		public String jumpUrl;
		public String title;
	}
}
