/*
 * Holds a page of pharmacists in public fields that a JSON reader fills directly. Under Gson's
 * default naming, the reply key must be exactly VList.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * A page of pharmacists to consult.
 */
public class Pharmacist {
    public List<PharmacistInfo> VList;

    public static class PharmacistInfo {
        public String uuid;
        public String avatar;
        public String realname;
        public String jobType;
        public String avgRank;
        public List<Category> categoryList;

        public static class Category {
            public String categoryName;
        }
    }
}
