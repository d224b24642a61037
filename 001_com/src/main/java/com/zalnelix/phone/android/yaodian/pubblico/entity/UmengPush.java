/*
 * Push payload with msg_id, random_min and after_open at the top level and display options in a
 * nested Body. All fields are public strings.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class UmengPush {

    public String msg_id;
    public String random_min;
    public Body body;
    public String after_open;

    /**
     * Body has its own after_open, independent of the outer field.
     */
    public static class Body {

        public String play_sound;
        public String play_vibrate;
        public String custom;
        public String ticker;
        public String play_lights;
        public String text;
        public String after_open;
        public String title;
    }
}
