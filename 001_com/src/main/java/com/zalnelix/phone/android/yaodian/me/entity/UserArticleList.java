/*
 * Wraps a user's ArticleInfo list; the getter returns it as stored, null if absent.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class UserArticleList {
    private List<ArticleInfo> articleList;

    public List<ArticleInfo> getArticleList() {
        return articleList;
    }
}
