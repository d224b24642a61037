/*
 * Serializable holder of one identity category name, the element type of UserInfo.identityList.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class UserIdentity implements Serializable {
    public String categoryName;
}
