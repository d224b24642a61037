/*
 * Carries a list of reviews. Each DrugReviewInfo holds one review's author name, avatar, time,
 * text, counts and flags as strings, plus a list of tags.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: DrugReview.java<br>
 */
public class DrugReview {

    
    public List<DrugReviewInfo> reviewList;


    public static class DrugReviewInfo {
        
        public String reviewId;
        public String realname;
        public String addTime;
        public String content;
        public String brightNum;
        public String isBright;
        public String avatar;
        public List<String> tagList;
    }
    
}
