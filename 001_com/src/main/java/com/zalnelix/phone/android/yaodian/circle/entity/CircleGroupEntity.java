/*
 * Holds one circle as data for lists: every value, counts included, is kept as a string, so
 * showing a count needs no conversion but any arithmetic must parse it first. Only isSelect and
 * viewType can be changed after the object is filled; all other fields have getters only.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

/**
 * A circle (group): id, title, picture, intro, member and post counts and whether the user joined it
 * ("1"). isSelect marks the chosen circle when posting; viewType "0" marks a header row, "1" a circle.
 */
public class CircleGroupEntity {
    private String groupId;
    private String title;
    private String image;
    private String intro;
    private String userNum;
    private String feedNum;
    private String isFocus;
    /**
     * Compared as text, so a null isSelect counts as neither selected nor unselected until set.
     */
    private String isSelect;
    private String viewType;

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getIntro() {
        return intro;
    }

    public String getUserNum() {
        return userNum;
    }

    public String getFeedNum() {
        return feedNum;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * Lets the same class fill both header rows and circle rows of one list.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }
}
