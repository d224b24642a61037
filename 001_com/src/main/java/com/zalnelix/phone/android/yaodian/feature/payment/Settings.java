/*
 * One static flag shared by the whole process; it starts false in every new process.
 */
package com.zalnelix.phone.android.yaodian.feature.payment;

/**
 * Switch of the payment feature; the splash screen turns it on at every start.
 */
public class Settings {
    public static boolean enabled = false;
}
