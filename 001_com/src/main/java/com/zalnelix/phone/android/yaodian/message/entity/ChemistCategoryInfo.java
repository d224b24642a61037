/*
 * Carries a public list of ChemistCategory entries, each a static nested pair of categoryId and
 * categoryName strings.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/*
  title:特长类别信息区域
 */

public class ChemistCategoryInfo {

    public List<ChemistCategory> chemistCategoryList;

    public static class ChemistCategory {

        public String categoryId;

        public String categoryName;
    }

}
