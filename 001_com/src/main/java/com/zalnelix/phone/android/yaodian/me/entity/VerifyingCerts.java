/*
 * One certificate under review: id, slot, name, image, state, time added, expiry and rejection
 * reason, each starting as an empty string.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class VerifyingCerts {
    public String certId = "";
    public String slot = "";
    public String name = "";
    public String img = "";
    public String state = "";
    public String addTime = "";
    public String expire = "";

    public String rejectReason = "";

    /**
     * The class has setters but no getters; its fields are public, so reads go to them directly. A
     * setter given null replaces the empty default with null.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setState(String state) {
        this.state = state;
    }
}
