/*
 * One reported event, serialized with these field names; time is in epoch milliseconds.
 */
package com.zalnelix.phone.android.pull.bean;

/** A user event the app reports to the analysis server (sent as JSON by QueryUtil.postEventMsg). */
public class EventMsg {
	public String app_id;
	public String device_id;
	public String event_id;
	public String user_id;
	public String value;
	public long time;
}
