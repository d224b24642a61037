package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

/**
 * BusinessCardEntity 我的名片
 * 
 */
public class BusinessCardEntity {

	/**
	 * cartInfo:{
	 * careerPhoto:资格证照片地址
	 * jobName: 职业名称 (不是下面24个类别里面的) 如大健康行业,创意达人,手工达人,时尚达人,创意洉者,综合等
	 * jobId:30 （不是下面24个类别里面的）,//0代表第一个大健康行业  值见下面4个
	 * templateId:1（求职名片模板0，招聘1，品牌2，商务3）
	 * goodCategory:'1，3',//擅长接单的名片类型
	 * goodAt:擅长,
	 * experience;工作经验,
	 * qrCode:个人二维码,(暂时没用到)
	 * realname:真实姓名
	 * cellphone:联系电话
	 * }
	 * 
	 * taskList:[//悬赏任务详情列表
	 * taskId:悬赏任务ID
	 * name:悬赏任务名称
	 * reward:悬赏现金额
	 * isTop:是否刷数 0否 1已刷
	 * time：15:31:22 //时间
	 * period:30,//过期时间
	 * thumb://缩略图地址
	 * ]
	 * 
	 * isCarte://是否有名片 0没有 1有
	 * isCollect://是否收藏
	 * shareUrl：名片分享地址
	 * 
	 * 
	 */

	/**模板类型（求职名片模板1，招聘2模板，品牌3模板，商务4模板）*/

	public CarteInfo carteInfo;

	/**悬赏任务详情*/
	public List<Task> taskList;

	public String shareUrl;
	public String isCollect;
	/**
	 * isCarte and isCollect are string flags; the sample gives 0 or 1 for isCarte.
	 */
	public String isCarte;


	public static class CarteInfo {
		public String careerPhoto;
		public String jobName;
		public String jobId;

		public String qrCode;
		public String experience;
		public String goodAt;
		public String realname;
		public String cellphone;

		/**名片模板类型1，2，3 * ，4  */
		public String templateId;
		/**
		 * goodCategory is a list of strings here, unlike BigVUserInfo, where it is one string.
		 */
		public List<String> goodCategory;




	}

	public static class Task {
		public String taskId;
		public String thumb;
		public String name;
		/**
		 * reward and period are strings; parse them before arithmetic.
		 */
		public String reward;
		public String period;
		public String isTop;


	}

}
