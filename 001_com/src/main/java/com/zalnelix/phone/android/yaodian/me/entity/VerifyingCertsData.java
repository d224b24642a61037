/*
 * Wraps the list of certificates under review; null until set.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

import java.util.List;

public class VerifyingCertsData {
    public List<VerifyingCerts> verifyingCerts;
}
