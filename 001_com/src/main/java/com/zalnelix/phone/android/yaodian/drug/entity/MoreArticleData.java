/*
 * Carries a list of NewsList items and a list of recommended articles.
 */
package com.zalnelix.phone.android.yaodian.drug.entity;

import java.util.List;

/**
 * file name: MoreArticleData.java<br>
 */
public class MoreArticleData {


    public List<NewsList> newsList;

    public List<RecommendArticleList> recommendArticleList;
}
