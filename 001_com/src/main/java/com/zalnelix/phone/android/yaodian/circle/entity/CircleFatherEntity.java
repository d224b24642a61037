/*
 * Gathers the data the circle screens read: pinned posts, the group feed, the tag list, one post
 * detail, focused and unfocused group lists, and a view count. Each piece has its own plain getter
 * and setter. Every field starts null and stays null unless set, so a section that was never
 * filled reads back as null.
 */
package com.zalnelix.phone.android.yaodian.circle.entity;

import java.util.List;

public class CircleFatherEntity {

    private List<CircleMainTopEntity> topList;
    private List<CircleMainEntity> groupFeedList;
    private List<CircleTagEntity> groupList;
    private CirclePostDetail feedDetail;
    private List<CircleGroupEntity> focusList;
    private List<CircleGroupEntity> defocusList;

    public void setDefocusList(List<CircleGroupEntity> defocusList) {
        this.defocusList = defocusList;
    }

    public List<CircleGroupEntity> getDefocusList() {
        return defocusList;
    }

    public void setFeedDetail(CirclePostDetail feedDetail) {
        this.feedDetail = feedDetail;
    }

    public CirclePostDetail getFeedDetail() {
        return feedDetail;
    }

    /**
     * The count is wrapped in its own object, so reading it takes getLookNum().getLookNum(). The
     * outer call returns null when no count was set.
     */
    private LookNum lookNum;

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing
     * CircleFatherEntity, and creating one with new needs an outer instance.
     */
    public class LookNum{
        private String lookNum;
        public String getLookNum() {
            return lookNum;
        }
        public void setLookNum(String lookNum) {
            this.lookNum = lookNum;
        }
    }

    public List<CircleGroupEntity> getFocusList() {
        return focusList;
    }

    public void setFocusList(List<CircleGroupEntity> focusList) {
        this.focusList = focusList;
    }

    public LookNum getLookNum() {
        return lookNum;
    }

    public void setLookNum(LookNum lookNum) {
        this.lookNum = lookNum;
    }

    public List<CircleTagEntity> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<CircleTagEntity> groupList) {
        this.groupList = groupList;
    }

    public List<CircleMainTopEntity> getTopList() {
        return topList;
    }

    public void setTopList(List<CircleMainTopEntity> topList) {
        this.topList = topList;
    }

    public List<CircleMainEntity> getGroupFeedList() {
        return groupFeedList;
    }

    public void setGroupFeedList(List<CircleMainEntity> groupFeedList) {
        this.groupFeedList = groupFeedList;
    }
}
