/*
 * Wraps a single MyWalletInfo, reachable only through its getter.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class MyWallet {
    private MyWalletInfo myWalletInfo;

    public MyWalletInfo getMyWalletInfo() {
        return myWalletInfo;
    }
}
