/*
 * getAllCities reads the city database through yaodian.citydb.CityDao on every call and builds the
 * picker's list; search then filters that same list as the user types. Nothing is held open
 * between calls, so close has nothing to release.
 */
package com.zalnelix.phone.android.user.data;

import android.content.Context;

import com.zalnelix.phone.android.yaodian.bean.City;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The cities of the older city picker: the hot cities first (type 0), then every city of the app's
 * city database (yaodian.citydb.CityDao) in the order of its short spelling (type 1); the bundled
 * list (City.getCityList) when the database gives none.
 */
public class CityDao {
	static final String[] HOT = { "北京", "上海", "广州", "深圳" };
	private final Context context;

	public CityDao(Context context) {
		this.context = context;
	}

	public ArrayList getAllCities() {
		ArrayList cities = new ArrayList();
		ArrayList normal = new ArrayList();
		try {
			for (com.zalnelix.phone.android.yaodian.me.entity.City c : new com.zalnelix.phone.android.yaodian.citydb.CityDao(context)
					.loadCities()) {
				// Cities without a name or a short spelling are dropped, since both the sort and
				// search read them.
				if (c.getCityName() != null && c.getCityJianPin() != null && c.getCityJianPin().length() > 0) {
					normal.add(new City(c.getCityId(), c.getCityName(), c.getCityJianPin(), c.getCityQuanPin(), c.getCityFirstLetter(),
							City.TYPE_CITY_NORMAL));
				}
			}
		} catch (RuntimeException e) {
			// no city database on the phone: the bundled list
		}
		if (normal.isEmpty()) {
			return City.getCityList();
		}
		// Sorted by short spelling only; cities with the same short spelling keep the database's
		// order, because Collections.sort is stable.
		Collections.sort(normal, (a, b) -> ((City) a).getCityJianPin().compareTo(((City) b).getCityJianPin()));
		for (String hot : HOT) {
			cities.add(new City(hot, "#", City.TYPE_CITY_HOT));
		}
		cities.addAll(normal);
		return cities;
	}

	/** The cities whose name or short spelling starts with the text typed. */
	public ArrayList search(ArrayList all, String text) {
		ArrayList found = new ArrayList();
		// Short spellings are matched against the text uppercased, so typing "bj" matches one that
		// starts with "BJ"; names are matched as typed.
		String upper = text.toUpperCase();
		for (Object o : all) {
			City city = (City) o;
			// Hot entries are skipped, so a hot city does not appear twice among the matches.
			if (city.getCityType() != City.TYPE_CITY_HOT && (city.getCityName().startsWith(text) || city.getCityJianPin().startsWith(upper))) {
				found.add(city);
			}
		}
		return found;
	}

	public void close() {
	}
}
