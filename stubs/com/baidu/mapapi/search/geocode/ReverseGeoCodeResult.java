// Stand-in for the Baidu map SDK: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {

        public String province;
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }

    private final LatLng location;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList = new ArrayList<PoiInfo>();

    ReverseGeoCodeResult(ERRORNO error, LatLng location, AddressComponent addressDetail) {
        super(error);
        this.location = location;
        this.addressDetail = addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        if (addressDetail == null) {
            return null;
        }
        // The parts are joined with no separators; the real SDK takes the formatted address from
        // its server.
        return addressDetail.province + addressDetail.city + addressDetail.district + addressDetail.street
                + addressDetail.streetNumber;
    }

    /**
     * The list is always empty in this stub, since nothing adds to it; the real result lists
     * places near the point.
     */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
