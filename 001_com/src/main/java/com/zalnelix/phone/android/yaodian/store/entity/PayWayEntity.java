/*
 * One payment method entry, built with all values at once; setCheck is its one setter and flips
 * the checked state, though the public fields can also be written directly.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class PayWayEntity {

    //支付方式type
    public String type;
    //支付方式图片
    public int resId;
    //支付方式名字
    public String name;
    //支付方式描述
    public String detail;
    //是否选中
    public boolean isCheck;

    public PayWayEntity(String type, int resId, String name, String detail, boolean isCheck) {
        this.type = type;
        this.resId = resId;
        this.name = name;
        this.detail = detail;
        this.isCheck = isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
