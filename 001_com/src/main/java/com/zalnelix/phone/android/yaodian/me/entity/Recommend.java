package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

//我的推荐人
public class Recommend {
	//recommendId, 推荐id
	//uid,用户id
	//realname, 用户名
	//avatar, 用户头像
	//certStatus, 认证状态1：通过认证 2：待认证
	//showTagList, {categoryName:概念,categoryId:id}  展示标签

	public String totalNum1;
	public String totalNum2;
	public String totalNum3;
	public String totalNum4;

	/**
	 * recommendList may be null. The totals are text.
	 */
	public List<RecommendInfo> recommendList;

	/**
	 * Static nested, so it can be created without a Recommend instance. certStatus is "1" for
	 * certified and "2" for pending.
	 */
	public static class RecommendInfo {
		public String recommendId;
		public String uid;
		public String certStatus;
		public String realname;
		public String avatar;
		public List<ShowTag> showTagList;

	}
	public static class ShowTag {


		public String categoryName;
		public String categoryId;
	}

}
