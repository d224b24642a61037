/*
 * Base of the older reply entities; each subclass builds an instance from one JSON object.
 */
package com.zalnelix.phone.android.pubblico.common;

import org.json.JSONObject;

/** An entity of the older replies: each kind makes itself from one JSON object of a reply. */
public abstract class BaseEntity {

	public abstract BaseEntity jsonToEntity(JSONObject json);
}
