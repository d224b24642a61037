/*
 * One selectable report subject with an id and a text; isshow is mutable view state, false by
 * default and changed through setIsshow.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class ReportSubject {

    // 投诉主题id
    public String subjectId = "";
    // 投诉主题
    public String subjectContent = "";

    // 是否显示前面的√
    public boolean isshow = false;

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

}
