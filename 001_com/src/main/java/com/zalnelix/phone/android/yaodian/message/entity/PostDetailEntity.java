/*
 * Wraps the post under feedDetail. The nested Post adds commentList to every field of
 * CommunityListEntity.Post, so code written for list posts also accepts it.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import java.util.List;

/**
 * A post with its first comments.
 */
public class PostDetailEntity {
    private Post feedDetail;

    public Post getFeedDetail() {
        return feedDetail;
    }

    public static class Post extends CommunityListEntity.Post {
        private List<PostComment> commentList;

        public List<PostComment> getCommentList() {
            return commentList;
        }
    }
}
