/*
 * Wraps one UserHomepageInfo under otherIndex for a user's homepage.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class UserHomepageData {
    public UserHomepageInfo otherIndex;
}
