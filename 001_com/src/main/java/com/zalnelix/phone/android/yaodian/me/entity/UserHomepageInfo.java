/*
 * Profile shown on a user's homepage: counters, rating, like flag, personal details, skills, tags,
 * identity, avatar, like counts, comments, categories and share link.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.zalnelix.phone.android.yaodian.message.entity.CategoryEntity;

import java.util.List;

public class UserHomepageInfo {
    /**
     * num1 and num2 start at "0" so the counters read as zero, not null, when absent.
     */
    public String num1 = "0"; // 新问诊
    public String num2 = "0"; // 新订单
    public String avgRank; // 自己的平均星级
    public String isFocus; // 是否点赞1:是0:否
    public String nickname;
    public String realname;
    public String cellPhone; // 电话
    public String height;
    public String weight;
    public String age;
    public String birthday;
    public String constellation;
    public String province;
    public String city;
    public String gender;
    public String skill; // 擅长领域
    public String goodAt;// 擅长服务
    public String summary;// summary
    public List<UserTag> userTagList;
    public String jobType;// 我的身份
    public String identity;// 我的身份
    public String identityGrade;// 我的等级
    public String avatar;// 用户头像url
    public List<UserTag> commentNumList; // 点赞统计
    public List<ReceivedComment> commentList; // 评论列表!
    public List<CategoryEntity> categoryList;
    /**
     * The field is spelled GetAvgStarRank with a capital G; any code reading it must use that
     * exact name.
     */
    public AvgStarRank GetAvgStarRank;
    public String shareUrl;
    public String serviceNum;
}
