/*
 * Immutable event object that holds only the index of the removed picture.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

/**
 * The picture at position was removed from the post being written.
 */
public class PostDeleteImage {
    private int position;

    public PostDeleteImage(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
