package com.zalnelix.phone.android.yaodian.message.entity;

/*
  title:分单设置信息
 */

public class DispatchInfo {

    /**
     * 分单设置首选项：关闭查询状态（true关闭，false打开）
     */
    public static final String PREF_CLOSE_QUERY_STATE = "pref_close_query_state";

    /**
     * 分单时间开始
     */
    public static final String PREF_DISPATCH_BEGIN = "pref_dispatch_begin";

    /**
     * 分单时间结束
     */
    public static final String PREF_DISPATCH_END = "pref_dispatch_end";

}
