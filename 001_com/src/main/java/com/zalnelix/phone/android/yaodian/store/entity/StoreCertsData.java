/*
 * Serializable wrapper around a list of Cert entries, null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;
import java.util.List;

public class StoreCertsData implements Serializable {

    public List<Cert> certs;

}
