/*
 * Turns a coordinate into an Address, asking the platform Geocoder first and otherwise building
 * one from the place LocationHelper holds.
 */
package com.zalnelix.phone.android.yaodian.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.zalnelix.phone.android.yaodian.pubblico.common.LocationHelper;

import java.util.List;
import java.util.Locale;

/**
 * The place of a point (the older home's "where am I"): the platform's geocoder, or, where it knows none, the
 * place the app last located (LocationHelper).
 */
public class GeoHelper {
	private final Context context;

	public GeoHelper(Context context) {
		this.context = context;
	}

	public Address getAddress(double latitude, double longitude) {
		try {
			// Asks for at most one result, with names in the Chinese locale.
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, 1);
			if (found != null && !found.isEmpty()) {
				return found.get(0);
			}
		} catch (Exception e) {
			// no geocoder on this device: the app's own place below
		}
		// Without a province from LocationHelper there is no fallback place, so the caller gets
		// null.
		if (LocationHelper.getProvince() == null || LocationHelper.getProvince().length() == 0) {
			return null;
		}
		// The fallback keeps the given coordinates but fills in the place LocationHelper holds,
		// which is not looked up for this point.
		Address address = new Address(Locale.CHINA);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setAdminArea(LocationHelper.getProvince());
		address.setLocality(LocationHelper.getCity());
		address.setSubLocality(LocationHelper.getDistrict());
		address.setFeatureName(LocationHelper.getStreet());
		return address;
	}
}
