package cn.teltanex.bisdk.model;

/**
 * The device's last known position as reported with the statistics ("" when there is none).
 */
public class LocationInfo {
	public String latitude;
	public String longitude;
}
