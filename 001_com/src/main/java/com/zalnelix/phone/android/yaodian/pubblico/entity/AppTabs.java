/*
 * Public string fields describing one tab: its order, its text, and the icon and color for the
 * normal and focused states.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class AppTabs {

    public String order;
    public String text;
    public String iconFocused;
    public String colorNormal;
    public String colorFocused;
    public String iconNormal;
}
