// Stand-in for the Baidu map SDK (GeoCoder): the map server can't be reached here, so the geocoder knows the
// one place whose address the device holds (com.baidu.location.DeviceReading): a point within 50 km of it gets
// its address, a city or address that names its city gets its point, and anything else is not found. It
// answers through its listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.DeviceReading;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {

    private static final double REACH_METRES = 50000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        DeviceReading place = DeviceReading.PLACE;
        // A trailing 市 is cut off, so a held city "X市" counts as found for any request whose city
        // or address contains "X".
        String city = place.city.endsWith("市") ? place.city.substring(0, place.city.length() - 1) : place.city;
        boolean known = (!TextUtils.isEmpty(option.city) && option.city.contains(city))
                || (!TextUtils.isEmpty(option.address) && option.address.contains(city));
        final GeoCodeResult result = known
                ? new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, new LatLng(place.latitude, place.longitude))
                : new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        DeviceReading place = DeviceReading.PLACE;
        LatLng point = option.location;
        final ReverseGeoCodeResult result;
        // Unlike the real service, which resolves any point, only a point within REACH_METRES of
        // the held place gets an address, and it is always that place's address.
        if (point != null && DistanceUtil.getDistance(point, new LatLng(place.latitude, place.longitude)) <= REACH_METRES) {
            ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
            address.province = place.province;
            address.city = place.city;
            address.district = place.district;
            address.street = place.street;
            address.streetNumber = place.streetNumber;
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, address);
        } else {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

}
