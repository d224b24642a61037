/*
 * Flat pair of public categoryId and categoryName strings, the same fields as
 * ChemistCategoryInfo.ChemistCategory.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/*
  title:特长类别信息区域
 */

public class ChemistCategoryList {

    public String categoryId;

    public String categoryName;

}
