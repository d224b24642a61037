/*
 * Keeps the token and user id in a nested static holder. Callers read getRongCloud() first, and it
 * stays null unless that object was set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * The IM sign-in of UserCenter/getToken: the user's IM token and IM user id.
 */
public class GetTokenEntity {
    private RongCloud rongCloud;

    public RongCloud getRongCloud() {
        return rongCloud;
    }

    public static class RongCloud {
        private String token;
        private String userId;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
