/*
 * One store photo: id, large and small image addresses and a cover flag.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.io.Serializable;

public class StorePicList implements Serializable {
    public String picId;    // 照片id
    public String bigUrl;   // 大图地址
    public String smallUrl; // 小图地址
    /**
     * Per the note, 2 marks the cover and 1 does not; setIsCover stores any string unchecked.
     */
    public String isCover; // 是否为封面：1：否 2是

    public String getIsCover() {
        return isCover;
    }

    public void setIsCover(String isCover) {
        this.isCover = isCover;
    }
}
