/*
 * Wraps the list of HealthToolModelList entries under one field, which is null until set.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

/**
 * 健康工具首页子类list解析用
 */
public class HealthToolModelListData {
    public List<HealthToolModelList> healthToolModelList;
}
