/*
 * Pairs a slot with an img value; the constructor sets both, and each setter changes one.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class PostCerts {
    public String slot;
    public String img;

    public PostCerts(String slot, String img) {
        this.slot = slot;
        this.img = img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }


}
