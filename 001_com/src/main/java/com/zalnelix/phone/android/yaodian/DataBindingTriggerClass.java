package com.zalnelix.phone.android.yaodian;

/**
 * 空类，DataBinding触发类
 */
public class DataBindingTriggerClass {
}
