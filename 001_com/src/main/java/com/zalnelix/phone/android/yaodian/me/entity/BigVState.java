package com.zalnelix.phone.android.yaodian.me.entity;

/**
 * 我的界面->我要通过--审核状态
 */
public class BigVState
{
    /*
        "status": {
            "status": "3",//大V状态 （原234---> 新123申请状态 审核中 未通过）
            "reason": "审核失败", //未通过理由
            "addTime": "2015-03-14 15:30:17" //提交申请时间
        }
    */
    public String  status;
    public String  reason;
    /**
     * addTime is kept as an unparsed date-time string, as in the sample.
     */
    public String  addTime;
}
