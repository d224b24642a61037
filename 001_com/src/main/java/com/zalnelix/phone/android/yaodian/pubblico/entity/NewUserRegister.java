/*
 * Two public strings, image and isOpen, with no behavior or defaults.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class NewUserRegister {

    public String image;
    public String isOpen;
}
