// Stand-in for an internal class of the old Baidu map SDK: keeps the account of a passed key check.
package com.baidu.platform.comapi.d;

public class c {

    private static String uid;
    private static String token;

    public static void b(String checkedUid, String checkedToken) {
        uid = checkedUid;
        token = checkedToken;
    }
}
