/*
 * Wrapper carrying the list of HealthClass items in healthClassList.
 */
package com.zalnelix.phone.android.yaodian.employee.entity;

import java.util.List;

/**
 * @Description: 健康课堂
 */
public class HealthClassData {
    public List<HealthClass> healthClassList;
}
