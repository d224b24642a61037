/*
 * Wraps a list of AutoClass categories taken from the store entity package.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import com.zalnelix.phone.android.yaodian.store.entity.AutoClass;

import java.util.List;

/**
 *
 * 获取分类列表 AutoClassData
 *
 */
public class AutoClassData {
    public List<AutoClass> classList;
}
