/*
 * Wraps a single AutoAddress in the field addressList; getAddressList returns null when it is
 * unset.
 */
package com.zalnelix.phone.android.yaodian.prescription.entity;

public class AutoAddressResponse {
    private AutoAddress addressList;

    public AutoAddress getAddressList() {
        return addressList;
    }
}
