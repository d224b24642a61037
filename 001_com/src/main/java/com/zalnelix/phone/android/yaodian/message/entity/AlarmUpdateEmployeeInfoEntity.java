/*
 * Data holder with a single public isPrompt string, used by FatherEntity under the same name.
 */
package com.zalnelix.phone.android.yaodian.message.entity;

public class AlarmUpdateEmployeeInfoEntity {
	public String isPrompt;
}
