package com.zalnelix.phone.android.yaodian.message.entity;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A pharmacist the user has talked to, kept in the "ipharmacist" table of the message database.
 */
@Table(name = "ipharmacist")
public class IPharmacist extends IBaseEntity {
}
