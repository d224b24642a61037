/*
 * Holds only a list of CommonQuestionType entries.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

public class SearchMoreResultData {
    public List<CommonQuestionType> questionList;        //问题列表

}
