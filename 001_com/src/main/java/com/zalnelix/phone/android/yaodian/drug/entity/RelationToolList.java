package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * quizNum is a view count kept as a string; parse it before arithmetic.
 */
public class RelationToolList {
    public String quizId;      //自测ID
    public String quizNum;     //浏览次数
    public String quizPic;     //自测图片
    public String quizTitle;   //自测标题
    public String quizIntro;   //内容简介
    public String quizUrl;   //自测链接
}
