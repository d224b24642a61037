/*
 * Wraps the list of CarteCategory tags under a field named list.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class CarteCategoryResult {
     public List<CarteCategory> list;//名片的“擅长”类别标签信息
}
