// Stand-in for the device's positioning (GPS and network location behind the Baidu location SDK): this host
// has no sensor, so it reads one fixed place, with the address the map data give for it. The map stand-ins'
// geocoder answers from the same place.
package com.baidu.location;

public final class DeviceReading {

    public static final DeviceReading PLACE = new DeviceReading(31.23037, 121.4737, "上海市", "上海市", "黄浦区", "人民大道", "200号");

    public final double latitude;
    public final double longitude;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    private DeviceReading(double latitude, double longitude, String province, String city, String district,
            String street, String streetNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
    }
}
