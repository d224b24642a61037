/*
 * Pairs a list of SearchResultType blocks with one DataInfo object.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * Search results
 * <p/>
 */
public class SearchResultData {

    public List<SearchResultType> modelList;
    public DataInfo dataInfo;
}
