/*
 * Wraps the list of CarteJob tags under a field named list.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class CarteJobResult {
     public List<CarteJob> list;//职业类型
}
