/*
 * One module with an id, a layout type and its PromotionList entries; the list is null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class ModuleList {
    public String moduleId;
    public String type; // 模块样式 : 0:同一行显示 1:显示2个 2:显示3个
    public List<PromotionList> promotionList;
}
