/*
 * accept takes an int and does nothing with it.
 */
package com.zalnelix.phone.android.yaodian.pubblico.util;

public class EmptyHelper {

    public static void accept(int code) {
        //do nothing
    }
}
