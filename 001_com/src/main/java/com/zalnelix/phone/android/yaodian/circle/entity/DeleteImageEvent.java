/*
 * Event carrying the position of an image to delete, held as a string rather than an int.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

public class DeleteImageEvent {
    private String imagePosition;

    public DeleteImageEvent(String imagePosition){
        this.imagePosition = imagePosition;
    }

    public String getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(String imagePosition) {
        this.imagePosition = imagePosition;
    }
}
