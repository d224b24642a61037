/*
 * Holds one display-mode code as a String, so callers compare it as text, not as a number.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

public class ShowControlInfo {

    // 0表示不显示，1表示显示两行，2表示显示一行
    public String isShow;

}
