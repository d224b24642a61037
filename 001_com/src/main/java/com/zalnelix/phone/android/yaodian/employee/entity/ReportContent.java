/*
 * Holds one questionnaire entry's text and an isshow flag. The constructor sets both, and
 * setIsshow can change the flag later.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

/**
 * 问卷内容
 */

public class ReportContent {
    public String content = "";//问卷名称

    public boolean isshow = false;

    public ReportContent(String content, boolean isshow) {//isshow 是否需要双人换行
        this.isshow = isshow;
        this.content = content;
    }


    public void setIsshow(boolean is) {
        isshow = is;
    }

}
