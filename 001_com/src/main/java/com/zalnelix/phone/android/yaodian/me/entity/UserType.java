/*
 * Holds one user type string, null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class UserType {
    public String userType;
}
