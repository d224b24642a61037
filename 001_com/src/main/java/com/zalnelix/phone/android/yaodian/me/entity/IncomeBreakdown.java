/*
 * Income statement data: a date summary list and a flat income list. Header rows and detail rows
 * in the income list share one class and are told apart by an int type.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class IncomeBreakdown {

    public List<Date> dateList; // 日期列表
    public List<Income> incomeList; // 收入列表

    /**
     * Which fields are meaningful depends on type, so readers must check it before using
     * totalMoney or incomeInfo.
     */
    public static class Income {
        public int type; // 0-日期，1-明细, 2-月份
        public String totalMoney; // 总计，日期为type=0
        public String billMonth;
        public IncomeInfo incomeInfo; // 明细，type=1
    }

    /**
     * Named Date, so code that imports this nested class shadows java.util.Date.
     */
    public static class Date {
        public String date;
        public String totalMoney;
    }

    public static class IncomeInfo {
        public String orderSn; // 订单号
        public String orderId; // 订单号内码
        public String freeze; // 是否是冻结金额
        public String amount; // 金额 freeze=1时，为预计赚+，freeze=0，为金额+
        public String billDate; // 账单时间
        public String fromType; // 1-提现，2-购买商品，3-点评获得，4退款
        public String incomeNote; // 收入概述
        public String goodsId; // 商品id，0不需要处理
        public String billMonth;
        public String month;
        public String totalAccount; // --！商品id为0时，这个肯定存在，高提示0：："----"
        public String incomeId; // 账单id
    }
}
