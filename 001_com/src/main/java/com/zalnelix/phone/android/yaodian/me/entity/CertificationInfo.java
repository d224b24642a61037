package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用户认证状态
 * 
 * 
 */
public class CertificationInfo implements Serializable{

    /**
     *
     *{"code":0000,
        "msg":"获取成功",
     "userCertInfo":
        {"avatar":"",//更换头像地址
        "sex":"1",//性别 值见下表
        "birthday":"",//生日
        "workplace":"",//出生地所在区域，例如北京朝阳，四川成都
        "cellphone":"",//手机号
        "account":"",//交易账号（手机号码）
        "departmentName":"专业科室名称",//专业科室
        "briefIntro":"有10年以上临床经验",//药脉线上简介
        "skilledAt":"保守治疗",//擅长
        "certId":"6",//认证状态id（0拒绝1待审核2认证中3拒绝4认证失败5删除）
        "certType":"1",//进入认证得入口 0非处方药认证 1处方药认证   //判断是否是处方药

        "certText":"已认证",//认证状态文案（同意：拒绝）
        "certShow":"1",//（认证状态---》0未认证1认证中2同意--已认证3拒绝--重新认证4发送到用户---解除绑定->0）
        "certImage":"/upload/musicImg/2016-06-08/5757633d2f8e8.jpg",//JSON参数不写的化，图片不显示
        "reason":"xxxx",//认证失败原因
        "licenseUrl":"",//执业证照片地址
        "idCode":"",//身份证号
        "idCodePhoto":"",//身份证照片地址
        "wxAccount":"",//微信账号
        "aliAccount":"",//支付宝账号
        "bankName":'',//银行名 参数转发
        "account":'',//银行卡号 参数转发
        "online":"1",//是否在线0离线 1在线
        "referrer":"",//推荐人
        "departmentName":"神经外科",//科室
        "goodCategory":"1",//所属科室 值见说明
        "realname":"测试",//真实姓名
        "briefIntro":"",//个人简介
        "skilledAt":"",//擅长
        "categoryList":[{"categoryAdviceNum":"1921",//行业id  注意：有可能后台未返回参数 代表个人 --病号只要selgoodlist判断行业是否为科室 为0显示科室
        "categoryId":"0",//科室id值见下面，列表码是int型
        "categoryName":"",//科室名称
        "categoryUrl":"category_1.png"}]},//行业图标id

        "aliAccount":"",//绑定支付宝账号
        "bankName":"",//开户银行
        "wxAccount":'',//绑定微信账号
        "nickname":"昵称",//绑定支付宝、微信的昵称

        "status": {
        "status": "3",//大V状态 （原234---> 新123申请状态 审核中 未通过）
        "reason": "审核失败", //未通过理由
        "addTime": "2015-03-14 15:30:17" //提交申请时间}
        }

     }*/
	public UserCertInfo userCertInfo;



	/**
	 * Serializable like its outer class, so every field type must stay serializable; categoryList
	 * relies on Category implementing Serializable.
	 */
	public static class UserCertInfo implements Serializable
	{
		/**
		 * All fields are strings except categoryList, including numeric codes like sex and certId.
		 */
		public String avatar; // 更换头像地址
		/**
		 * sex is a string code, so compare it with the listed values as text, not as an int.
		 */
		public String sex;// 性别  值见下表
		public String birthday;// 生日
		public String workplace;// 出生地所在区域，例如北京朝阳，四川成都
		public String cellphone;// 手机号
		public String account;// 交易账号（手机号码）
		public String departmentName;// 专业科室名称
		public String briefIntro;// 药脉线上简介
		public String skilledAt;// 擅长
		/**
		 * certId, certType and certShow are separate string codes; each needs its own check,
		 * compared as text.
		 */
		public String certId;// 认证状态id
		public String certType;// 认证类型
		public String certText;// 认证状态文案（同意：拒绝）
		public String certShow;//   （认证状态---》0未认证1认证中2同意--已认证3拒绝--重新认证4发送到用户---解除绑定->0）
		public String certImage;// json参数不写的化，图片不显示
		public String reason;// 认证失败原因
		public String licenseUrl;// 执业证照片地址
		public String idCode;// 身份证号
		public String idCodePhoto;// 身份证照片地址
		public String wxAccount;// 微信账号
		public String aliAccount;// 支付宝账号
		public String bankName;// 银行名
		public String online;// 是否在线0离线 1在线
		/**
		 * referrer is a plain string and may be empty, as in the sample.
		 */
		public String referrer;// 推荐人
		public String realname;// 真实姓名
		/**
		 * categoryList stays null until assigned; the sample notes it may be left out.
		 */
		public List<Category> categoryList ;
		/**
		 * goodCategory is one string here, as in BigVUserInfo. The sample also lists nickname and
		 * a nested status object, which have no field in this class.
		 */
		public String goodCategory;

		/*
	     "avatar":"",//更换头像地址
        "sex":"0",//性别 值见下表
        "birthday":"",//生日
        "workplace":"",//出生地所在区域，例如北京朝阳，四川成都
        "cellphone":"",//手机号
        "account":"",//交易账号（手机号码）
        "departmentName":"专业科室名称",//专业科室
        "briefIntro":"有10年以上临床经验",//药脉线上简介
        "skilledAt":"保守治疗",//擅长
        "certId":"6",//认证状态id（0拒绝1待审核2认证中3拒绝4认证失败5删除） 参数转发
        "certType":"1",//进入认证得入口 0非处方药认证 1处方药认证   //判断是否是处方药
        "certText":"已认证",//认证状态文案（同意：拒绝）
        "certShow":"1",//（认证状态---》0未认证1认证中2同意--已认证3拒绝--重新认证4发送到用户---解除绑定->0）
        "certImage":"/upload/musicImg/2016-06-08/5757633d2f8e8.jpg",//JSON参数不写的化，图片不显示
        "reason":"xxxx",//认证失败原因
        "licenseUrl":"",//执业证照片地址
        "idCode":"",//身份证号
        "idCodePhoto":"",//身份证照片地址
        "wxAccount":"",//微信账号
        "aliAccount":"",//支付宝账号
        "bankName":'',//银行名 参数转发
        "account":'',//银行卡号 参数转发
        "online":"1",//是否在线0离线 1在线
        "referrer":"",//推荐人
        "departmentName":"神经外科",//科室
        "goodCategory":"1",//所属科室 值见说明
        "realname":"测试",//真实姓名
        "briefIntro":"",//个人简介
        "skilledAt":"",//擅长
        "categoryList":[{"categoryAdviceNum":"1921",//行业id  注意：有可能后台未返回参数 代表个人 --病号只要selgoodlist判断行业是否为科室 为0显示科室
        "categoryId":"0",//行业id	0：内分泌科 1：肾科2：传染病3：肿瘤科 4：男科 5：其他都妇科（不是大V子账号的这个字段为空）  			6.风湿病 7.整形外科等
        "categoryName":"",//科室名称
        "categoryUrl":"category_1.png"}]},//行业图标id

        "aliAccount":"",//绑定支付宝账号
        "bankName":"",//开户银行
        "wxAccount":'',//绑定微信账号
        "nickname":"昵称",//绑定支付宝、微信的昵称*/

	}


}
