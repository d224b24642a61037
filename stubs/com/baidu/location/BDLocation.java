// Stand-in for the Baidu location SDK: one location reading (coordinates, accuracy, direction, address).
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String addrStr;
    private Address address = new Address(null, null, null, null, null);

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Never set in this stub, so it is always 0, unlike the Baidu SDK, which reports the device's
     * heading when it has one.
     */
    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public Address getAddress() {
        return address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    public String getStreetNumber() {
        return address.streetNumber;
    }

    void setReading(DeviceReading reading, float radius, boolean withAddress) {
        latitude = reading.latitude;
        longitude = reading.longitude;
        this.radius = radius;
        if (withAddress) {
            address = new Address(reading.province, reading.city, reading.district, reading.street, reading.streetNumber);
            addrStr = reading.province + reading.city + reading.district + reading.street + reading.streetNumber;
        }
    }
}
