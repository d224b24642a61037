package com.zalnelix.phone.android.yaodian.me.entity;

public class WithdrawCashBalance {
    public WithdrawBalance withdrawBalance;
    public String number; // 分润比
    // ------分润信息 -------------
    public Profit monthProfit; // 本月
    public Profit weekProfit;
    public Profit todayProfit; // 当日

    public static class Profit {
        public String servicePrice; // 服务金额
        public String orderPrice; // 商品金额
        public String orderNumber; // 商品笔数
    }

    public static class WithdrawBalance {
        public String isBind; // 是否绑定支付宝账号 1有 非1没有
        public String account; // 总金额
        public String freeze; // 提现中金额
        public String realAccount; // 实际金额
        /**
         * Only "1" is listed as usable; "2" and "3" are not.
         */
        public String status; // 提现状态 （状态 1：可用 2：认证中 3:认证不通过(不可用)
        public String reason; // 提现失败原因
    }
}
