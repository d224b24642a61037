/*
 * Wraps a list of NearbyStores under storeDetail; the list is null until assigned.
 */
package com.zalnelix.phone.android.yaodian.store.entity;

import java.util.List;

public class NearbyStoresData {

    public List<NearbyStores> storeDetail;

}
