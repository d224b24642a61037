/*
 * Loads the city picker's list through CityDao and checks its size, its order by first letter, one
 * city's initials, and that the database was copied into the cache directory.
 */
package com.zalnelix.phone.android.yaodian.citydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.zalnelix.phone.android.yaodian.me.entity.City;

import com.zalnelix.phone.android.yaodian.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * The city list of the city picker, read from the city database shipped as res/raw/citys.
 */
public class CityDaoTest extends AppTestBase {

    @Test
    public void citiesComeFromTheShippedDatabaseOrderedByFirstLetter() {
        ArrayList<City> cities = new CityDao(RuntimeEnvironment.getApplication()).loadCities();

        // The database holds 41 cities.
        assertEquals(41, cities.size());
        // Each neighbouring pair must compare ≤ 0, so cities sharing a first letter may sit in any
        // order among themselves.
        for (int i = 1; i < cities.size(); i++) {
            assertTrue(cities.get(i - 1).getCityFirstLetter().compareTo(cities.get(i).getCityFirstLetter()) <= 0);
        }
        City beijing = cities.stream().filter(c -> "北京".equals(c.getCityName())).findFirst().get();
        assertEquals("BJ", beijing.getCityJianPin());
        assertEquals("B", beijing.getCityFirstLetter());
        // Loading leaves a copy named usercenter_citys.db in the cache directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "usercenter_citys.db").exists());
    }
}
