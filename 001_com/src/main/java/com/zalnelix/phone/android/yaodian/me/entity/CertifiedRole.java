package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 认证专区头部
 * 
 */
public class CertifiedRole {

	/**
	 * roleList and certifiedRoleList share one element type; keep them separate when reading.
	 */
	public List<CertifiedRoleList> roleList;
	public List<CertifiedRoleList> certifiedRoleList;

	/**
	 * Serializable, and its roleList holds the same type, so nested roles serialize with it.
	 * isSelect is not in the sample and starts false.
	 */
	public static class CertifiedRoleList implements Serializable {

		public String tagId;// 角色id
		public String brief;// 角色介绍
		public String iconUrl;// 图片URL地址
		public String description;// 介绍
		/**
		 * This field makes the type recursive: each role can carry a list of roles, and the sample
		 * says the list may be empty.
		 */
		public List<CertifiedRoleList> roleList;// 父角色ID集合
		public String status;// 状态 0：json参数不显示角色名称
		public String categoryName;// 角色名称
		public String categoryDesc;// 角色描述
		public String certText;// 角色认证状态描述
		public String certType;// 角色认证类型
		public String certImage;// json参数不显示更换头像图片
		/**
		 * certShow, certType and status are string codes; compare them as text.
		 */
		public String certShow;// 角色认证状 0：不显示认证专区 1：显示审核中参数 2：显示认证通过参数 3：显示拒绝参数

		/**
		 * code:"244",目前认证标签状态只定义了三种 (默认 未认证 是0 1是已认证 3是认证失败)
		 * categoryName:"医生",
		 * status:"0",
		 * categoryDesc:"拓展Description", //角色描述
		 * certText:"已认证",//角色认证状态描述（角色认证类型：角色认证状态描述）
		 * iconUrl:"13254345",//角色认证状态的图标 status参数为0的时候icon不为空
		 * certShow:"0",//角色认证状 0：不显示认证专区 1：显示审核中参数 2：显示认证通过参数 3：显示拒绝参数
		 * certId:"5",//角色认证状态id（0拒绝1待审核2认证中3拒绝4认证失败5删除）
		 * certType:"2",//角色认证状态id（1处方药认证）
		 * certImage:"",//图片地址/upload/musicImg/2016-06-08/5757633d2f8e8.jpg
		 * categoryName:"罗氏华瑞",
		 * status:"0",
		 * certText:"未认证",
		 * certShow:"0",
		 * certId:"0",
		 * categoryDesc:"b2b", //角色描述
		 * certText:"未认证",//角色认证状态描述
		 * iconUrl:"",//角色认证状态的图标
		 * certShow:"0"， //角色认证状 0：不显示认证专区 1：显示审核中参数 2：显示认证通过参数 3：显示拒绝参数
		 * certId:"0",//角色认证状态id（0拒绝1待审核2认证中3拒绝4认证失败5删除）
		 * certType:"1",//角色认证状态id（1处方药认证）
		 * certImage:"",//图片地址/upload/musicImg/2016-06-08/5757633d2f8e8.jpg
		 * categoryName:"自媒体",
		 * status:"0",
		 * categoryDesc:"达人拓展Description", //角色描述
		 * certText:"未认证",//角色认证状态描述
		 * icon:"/aaaaaa",//角色认证状态的图标 status参数为0的时候icon不为空
		 * certShow:"2",//角色认证状 0：不显示认证专区 1：显示审核中参数 2：显示认证通过参数 3：显示拒绝参数
		 * certId:"0",//角色认证状态id（0待审核1拒绝2删除3同意）
		 * certType:"3",//角色认证状态id（1处方药认证）
		 * certImage:"/upload/musicImg/2016-06-08/5757633d2f8e8.jpg",//json参数不写的话，图片不可显示
		 * certShow:"2",//操作01 表示比如有父角色 是在审核中
		 * roleList:[ //角色父结构（可能为空）
		 * {
		 * "categoryName": "s",
		 * "tagId": "10"
		 * }
		 * ]
		 **/

		public boolean isSelect;// true表示选中
	}
}
