/*
 * Describes one menu entry with an int icon, a name, an int type code, info text and a status
 * flag.
 */
package com.zalnelix.phone.android.yaodian.me.entity;

public class MyFunction {
	public int icon;
	public String name;

	//1领用指定拜访数量 4进入问诊  5被撤消联系权 6身份证过期 8填写服务数据
	public int type;
	public String info;
	public int status; //  0-不显示info  1-显示info
    /**
     * The no-arg constructor leaves the ints at 0 and the Strings null.
     */
    public MyFunction(){

	}
	public MyFunction(int icon, String name, int type, String info, int status) {
		this.icon = icon;
		this.name = name;
		this.type = type;
		this.info = info;
		this.status = status;
	}
}
