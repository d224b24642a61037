package com.zalnelix.phone.android.yaodian.store.entity;

import java.io.Serializable;

/**
 * An entry of the older home data's hottest-activities tab (StoreHomeData.hotSaleList); no screen
 * reads its fields.
 */
public class HotSaleList implements Serializable {
}
