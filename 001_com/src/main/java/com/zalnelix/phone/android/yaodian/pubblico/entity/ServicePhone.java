/*
 * Three public strings, img, servicePhone and url, with no behavior.
 */
package com.zalnelix.phone.android.yaodian.pubblico.entity;

public class ServicePhone {

    public String img;
    public String servicePhone;
    public String url;
}
