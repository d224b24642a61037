/*
 * Wraps a single EmployeeInfo in a public field; there is no logic.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class employeeInfoData {
    public EmployeeInfo employeeInfo;
}
