/*
 * Describes one person's profile: id, name, avatar, identity and job type, categories, specialty
 * text, average rank and grade.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import com.zalnelix.phone.android.yaodian.me.entity.Category;

import java.util.List;

public class Master {
    public String uuid;
    public String realname;
    public String avatar;
    public String identity;
    public String jobType;
    public List<Category> categoryList;
    public String goodAt;
    public String avgRank;
    public String identityGrade;//医生评级
}
