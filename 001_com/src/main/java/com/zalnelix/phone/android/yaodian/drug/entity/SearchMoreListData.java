/*
 * Wrapper with a single public field, which stays null until a reply is parsed into it.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

/**
 * The reply of a search's "more" page: one kind of result (the list of its kind filled) under
 * searchResultList.
 */
public class SearchMoreListData {
    public SearchResultList searchResultList;
}
