/*
 * Holds income figures in three parts: one IndexInfo summary and two lists of IncomeInfo rows,
 * lastMonthMoney and thisMonthMoney. IndexInfo gathers counts, month totals, yesterdayMoney, a
 * notice text and link, a top link and avgRank, all as Strings; IncomeInfo holds one row's avatar,
 * money, places, store, uid and userName. Both nested types are non-static inner classes, so
 * building one by hand needs an IncomeEntity instance. Every accessor passes its field through
 * untouched, so numeric-looking values need parsing before any arithmetic.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

public class IncomeEntity {
	private IndexInfo indexInfo;
	private List<IncomeInfo> lastMonthMoney;
	private List<IncomeInfo> thisMonthMoney;

	public IndexInfo getIndexInfo() {
		return indexInfo;
	}

	public List<IncomeInfo> getLastMonthMoney() {
		return lastMonthMoney;
	}

	public List<IncomeInfo> getThisMonthMoney() {
		return thisMonthMoney;
	}

	public void setIndexInfo(IndexInfo indexInfo) {
		this.indexInfo = indexInfo;
	}

	public void setLastMonthMoney(List<IncomeInfo> lastMonthMoneys) {
		this.lastMonthMoney = lastMonthMoneys;
	}

	public void setThisMonthMoney(List<IncomeInfo> thisMonthMoneys) {
		this.thisMonthMoney = thisMonthMoneys;
	}

	/**
	 * Summary block; effectNum, invalidNum, lastMonth, thisMonth and yesterdayMoney are Strings,
	 * so a missing value is null rather than zero.
	 */
	public class IndexInfo {
		private String avatar;
		private String effectNum;
		private String invalidNum;
		private String lastMonth;
		/**
		 * places exists in both IndexInfo and IncomeInfo as separate fields with no link between
		 * them.
		 */
		private String places;
		private String thisMonth;
		private String tongzhi; // 通知内容
		private String tongzhiurl; // 通知跳转链接
		private String uid;
		private String url; // 我的收入顶部链接
		private String yesterdayMoney;
		private String avgRank; // 昨日平均好评率

		public String getAvatar() {
			return avatar;
		}

		public String getEffectNum() {
			return effectNum;
		}

		public String getInvalidNum() {
			return invalidNum;
		}

		public String getLastMonth() {
			return lastMonth;
		}

		public String getPlaces() {
			return places;
		}

		public String getThisMonth() {
			return thisMonth;
		}

		public String getTongzhi() {
			return tongzhi;
		}

		public String getTongzhiurl() {
			return tongzhiurl;
		}

		public String getUid() {
			return uid;
		}

		public String getUrl() {
			return url;
		}

		public String getYesterdayMoney() {
			return yesterdayMoney;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setEffectNum(String effectNum) {
			this.effectNum = effectNum;
		}

		public void setInvalidNum(String invalidNum) {
			this.invalidNum = invalidNum;
		}

		public void setLastMonth(String lastMonth) {
			this.lastMonth = lastMonth;
		}

		public void setPlaces(String places) {
			this.places = places;
		}

		public void setThisMonth(String thisMonth) {
			this.thisMonth = thisMonth;
		}

		public void setTongzhi(String tongzhi) {
			this.tongzhi = tongzhi;
		}

		public void setTongzhiurl(String tongzhiurl) {
			this.tongzhiurl = tongzhiurl;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setYesterdayMoney(String yesterdayMoney) {
			this.yesterdayMoney = yesterdayMoney;
		}

		/**
		 * The avgRank accessors sit after the others but behave the same, storing and returning
		 * the field as is.
		 */
		public String getAvgRank() {
			return avgRank;
		}

		public void setAvgRank(String avgRank) {
			this.avgRank = avgRank;
		}

	}

	/**
	 * One entry of lastMonthMoney or thisMonthMoney; entries keep whatever order the source gives,
	 * as nothing here sorts by money.
	 */
	public class IncomeInfo {
		private String avatar;
		private String money;
		private String places;
		private String store;
		private String uid;
		private String userName;

		public String getAvatar() {
			return avatar;
		}

		public String getMoney() {
			return money;
		}

		public String getPlaces() {
			return places;
		}

		public String getStore() {
			return store;
		}

		public String getUid() {
			return uid;
		}

		public String getUserName() {
			return userName;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setPlaces(String places) {
			this.places = places;
		}

		public void setStore(String store) {
			this.store = store;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

	}

}
