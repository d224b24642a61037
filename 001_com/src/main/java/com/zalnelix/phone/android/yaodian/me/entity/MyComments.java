/*
 * Review results grouped by drug: each MyCommentsInfo pairs a BigSearch.BigSearchInfo drug with
 * its MyCommentsDetail reviews, and each review carries a status, reason, content and tags.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.zalnelix.phone.android.yaodian.drug.entity.BigSearch;

import java.util.List;

public class MyComments {

	public List<MyCommentsInfo> list;

    // 点评审核结果
    public static class MyCommentsDetail {
        public String addTime;
        public String jifen;
        public String status; // 状态 0:未通过 1:通过
        public String reason; // 审核不通过理由
        public String content; // 点评内容
        public List<String> tagList; // 点评标签
    }

    // 点评列表
    public static class MyCommentsInfo {
        public List<MyCommentsDetail> reviewList;
        public BigSearch.BigSearchInfo drugInfo; // 点评药品
    }
}
