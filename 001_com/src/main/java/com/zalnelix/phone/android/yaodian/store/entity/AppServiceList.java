package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

/**
 * A service entry of the older home pages' top grid: the server's (picture, tag, type and link)
 * or a built-in one (drawableId).
 */
public class AppServiceList implements Serializable {
    public String serviceName = "";
    public String serviceType = "";
    public String servicePic = "";
    public String defaultPic = "";
    public String defaultTxt = "";
    public String defaultColor = "";
    public String dataUrl = "";
    public int drawableId;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
