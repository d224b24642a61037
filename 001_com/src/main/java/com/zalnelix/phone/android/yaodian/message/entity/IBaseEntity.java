/*
 * Subclasses inherit the id column, which the xUtils database layer treats as the table's primary
 * key.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * Base of the entities kept in the local databases: the row id that SQLite assigns.
 */
public class IBaseEntity {
	@Id(column = "id")
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
