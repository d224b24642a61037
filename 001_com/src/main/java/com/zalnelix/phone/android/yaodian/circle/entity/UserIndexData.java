/*
 * Groups a user's profile with their post list and their focused-group list.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

import java.util.List;

public class UserIndexData {

    public UserIndex userInfo;
    public List<CircleMainEntity> feedList;
    public List<CircleGroupEntity> focusList;

}
