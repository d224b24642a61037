package com.zalnelix.phone.android.yaodian.employee.entity;

/**
 * @ClassName: ConfigInfo
 * @Description: 配置
 */

public class ConfigInfo {
	/**
	 * All three values are strings. isShow is text, not a boolean.
	 */
	public String configKey;
	public String configValue;
	public String isShow;
}
