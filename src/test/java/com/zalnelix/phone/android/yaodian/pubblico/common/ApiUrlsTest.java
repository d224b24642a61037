/*
 * Checks that ApiUrls.buildSignedUrl fills a template with URL-encoded arguments, appends the
 * common parameters (os, version, location, city) once, and ends the URL with a sign. The @Before
 * stores a location so that lat, lng and city have known values. signOf recomputes the expected
 * sign on its own from the returned URL, so the test does not depend on how the URL was built.
 */
package com.zalnelix.phone.android.yaodian.pubblico.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalnelix.phone.android.yaodian.pubblico.util.PrefsUtils;
import com.zalnelix.phone.android.yaodian.pubblico.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The request signing every server call goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @Before
    public void locate() {
        PrefsUtils.putDouble("pref_location_latitude", 39.9);
        PrefsUtils.putDouble("pref_location_longitude", 116.4);
        PrefsUtils.putString2("pref_location_city", "北京");
    }

    /**
     * Takes everything between '?' and the last "&sign=", wraps it in the two key parts and hashes
     * it to hex MD5, so a change in the signed span or in parameter order fails the tests.
     */
    private static String signOf(String url) {
        int at = url.lastIndexOf("&sign=");
        String query = url.substring(url.indexOf('?') + 1, at);
        return StringUtils.md5Hex("YOUR_SIGN_KEY_PREFIX" + query + "YOUR_SIGN_KEY_SUFFIX");
    }

    @Test
    public void argumentsAreEncodedAndTheCommonParametersAndSignAppended() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.storeDetailUrl, "12", "a b&c");

        // "a b&c" is form-encoded to "a+b%26c", and the stored city 北京 appears as its UTF-8
        // percent escapes.
        assertTrue(url, url.startsWith("http://gwc.app-backend.example/index.php?r=store/storedetail&storeId=12&uuid=a+b%26c"
                + "&os=android&version=6.3.9&lat=39.9&lng=116.4&city=%E5%8C%97%E4%BA%AC&sign="));
        assertEquals(signOf(url), url.substring(url.lastIndexOf("&sign=") + 6));
    }

    @Test
    public void parametersTheTemplateHasAreNotAddedTwiceAndAMissingArgumentIsEmpty() {
        String url = ApiUrls.buildSignedUrl(ApiUrls.getTokenUrl, "1001", null);

        // The getToken template already carries a token parameter, so the null argument leaves it
        // empty, and os=android occurs only once.
        assertTrue(url, url.contains("UserCenter/getToken&uuid=1001&token=&os=android&version="));
        assertEquals(url.indexOf("os=android"), url.lastIndexOf("os=android"));
        assertEquals(signOf(url), url.substring(url.lastIndexOf("&sign=") + 6));
    }
}
