package cn.teltanex.bisdk.model;

/** Stand-in for the statistics SDK's location model: the coordinates DeviceUtils.getLocation fills in. */
public class LocationInfo {
    public String latitude = "";
    public String longitude = "";
}
