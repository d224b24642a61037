/*
 * Serializable list of withdrawal accounts, each with account, bank name, bank id and a checked
 * flag.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 取现账户列表
 */

public class WithdrawCashAccount implements Serializable {
    public List<AccountInfo> accountInfo;

    public static class AccountInfo implements Serializable {
        public String account;
        public String bankName;
        public String bankId;
        /**
         * A primitive, so it defaults to false until a screen sets it.
         */
        public boolean checked; // UI显示选中状态

    }
}
