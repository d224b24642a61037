/*
 * Lists promotion activities. Each PromotionInfo has a name, an id and a selection flag that
 * starts false.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: PromotionType.java<br>
 */
public class PromotionType {

    public List<PromotionInfo> activityList;


    public static class PromotionInfo {
        public String name;
        public String actId;
        public boolean isSelected = false;
    }
}
