/*
 * State of one drug photo. imgState, isAgain and sdPicPath are the only fields with setters, so
 * they are the only ones that can change after the item is built.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class DrugPhotosItem {
    private String reason;
    private String drugId;
    private String money;
    private String imgState;
    private String type;
    private String isCheck;
    private String photoUrl;
    /**
     * A local picture path set through setSdPicPath, kept apart from photoUrl so one item can hold
     * both.
     */
    private String sdPicPath;
    /**
     * Starts false until setIsAgain changes it.
     */
    private boolean isAgain;

    public String getReason() {
        return reason;
    }

    public String getDrugId() {
        return drugId;
    }

    public String getMoney() {
        return money;
    }

    public String getImgState() {
        return imgState;
    }

    public String getType() {
        return type;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSdPicPath() {
        return sdPicPath;
    }

    public void setImgState(String imgState) {
        this.imgState = imgState;
    }

    /**
     * Named getIsAgain rather than isAgain, so callers must use this exact accessor.
     */
    public boolean getIsAgain() {
        return isAgain;
    }

    public void setIsAgain(boolean isAgain) {
        this.isAgain = isAgain;
    }

    public void setSdPicPath(String sdPicPath) {
        this.sdPicPath = sdPicPath;
    }
}
