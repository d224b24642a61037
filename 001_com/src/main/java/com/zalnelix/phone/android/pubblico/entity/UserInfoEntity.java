/*
 * Plain public fields filled from a login reply; each starts as "", so a reader gets an empty
 * text, not null, for any field the reply leaves unset.
 */
package com.zalnelix.phone.android.pubblico.entity;

/** The signed-in user of the older screens, as the older login answers it. */
public class UserInfoEntity {
	public String uid = "";
	public String username = "";
	public String nickname = "";
	public String avatar = "";
	/** Why a login or registration failed, as the server says it. */
	public String message = "";
}
