package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * 疾病详情对应医生解析
 * <p/>
 */
public class VisitDoctor {
    /**
     * Element type of SearchResultType.visitDoctorList; every field is a string that starts null.
     */
    public String id;    //医生id
    public String name;    //医生姓名
    public String title;   //医生职称
    public String hospitalName;   //医院名称
    public String department;        //科室名称
    public String avatarUrl;    //头像地址
    public String doctorUrl;    //医生主页url
    public String skills;    //医生擅长
    public String hospitalAddress;   //医院地址
}
