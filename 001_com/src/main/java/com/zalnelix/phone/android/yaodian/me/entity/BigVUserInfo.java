package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

/**
*
* code:"0000",
* userInfo:
* {"birthday":"",//生日  “0”是未填写的空字段
* "idCodePhoto":"",
* "licenseGrade":"0",//执业级别  值见说明
* "idCode":"",//身份证号
* "name":"",//姓名
* "userType":"3",//用户类型 1父账号2医生3子账号
* "licenseUrl":"",//执业证照片地址
* "avatar":"",
* "sex":"0",//性别 值见说明
* "phone":"",//手机号
* "departmentType":"0",//科室值  科室值见说明
* "briefIntro":"",//个人简介
* "skilledAt":"",//擅长
* "categoryList":[{"categoryAdviceNum":"",//行业返单/建议数"10.24小时
* "categoryId":"1",//行业id	1：内分泌科2：肾科3：传染病4：肿瘤科 5：男科 6：其他都妇科（不是大V子账号的这个字段为空）
* "categoryName":"骨科",//擅长
* "categoryUrl":""}],风湿病 7.整形外科等
* "departmentName":"",//科室名称
* "goodCategory":"ke",//科室
* "jobType":"0",//执业类型,值见说明
* "realName":"",//真实姓名
* "workPlace":""//执业地点


    userType  是否是大V子账号字段   0   ：  1   是普通用户   2：大V父账号  3：大V子账号
	*/
public class BigVUserInfo implements Serializable{

    /**
     * This class is Serializable, so every field must stay serializable; categoryList relies on
     * Category implementing Serializable.
     */
    public String birthday; //生日
    public String sex;//性别(1男，2女，0未知)
    public String phone;//手机号
    public String licenseUrl;//执业证照片地址
    public String idCode;//身份证号
    public String jobType;//执业类型(0公立医院，1私立医院，2私人)
    public String workPlace;//执业地点(所在区域，例如北京朝阳，四川成都)
    public String departmentType;//科室(0非处方药，1处方药)
    public String departmentName;//科室名称
    public String licenseGrade;//执业级别(1主任医师,2副主任医师,3主治医师,4医师,5药师)
    public String userType;//用户类型 1父账号2医生3子账号
    public String briefIntro;//个人简介
    public String skilledAt;//擅长
    public String name;//真实姓名
    public String avatar;//用户头像图片地址
    public String idCodePhoto;
    /**
     * categoryList stays null until assigned, so check it before iterating.
     */
    public List<Category> categoryList;
    /**
     * goodCategory is a single string here, while BusinessCardEntity.CarteInfo keeps its
     * goodCategory as a list.
     */
    public String goodCategory;

}
