/*
 * Drives the ShoppingCartDb singleton: clears it, adds drugs to store s1, checks that an addition
 * beyond the stock is refused, reads per-drug and total quantities, builds the cart JSON and
 * removes a drug.
 */
package com.zalnelix.phone.android.yaodian.database2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalnelix.phone.android.yaodian.AppTestBase;
import com.zalnelix.phone.android.yaodian.drug.entity.DrugInfo;

import org.junit.Test;

/**
 * The cart kept on the device: quantities add up within the stock, and the cart goes to the
 * server as JSON ("" when empty).
 */
public class ShoppingCartDbTest extends AppTestBase {

    /**
     * storage is the stock, kept as a string; the prices are the same for every drug built here.
     */
    private static DrugInfo drug(String id, String storage) {
        DrugInfo drug = new DrugInfo();
        drug.drugId = id;
        drug.goodsPrice = "12.50";
        drug.goodsPriceFinal = "10.00";
        drug.storage = storage;
        return drug;
    }

    @Test
    public void addsWithinTheStockAndBuildsTheCartJson() {
        ShoppingCartDb cart = ShoppingCartDb.getInstance();
        // The cart comes from getInstance, so it is cleared first, and the empty cart's JSON is
        // "".
        cart.clearAllStores();
        assertEquals("", cart.buildCartJson());

        assertTrue(cart.addOrUpdateDrug(drug("d1", "3"), "s1", 2, "", ""));
        assertTrue(cart.addOrUpdateDrug(drug("d2", "9"), "s1", 1, "c9", ""));
        // d1 already holds 2 of a stock of 3, and adding 5 exceeds it, so the call returns false
        // and the quantity stays 2.
        assertFalse(cart.addOrUpdateDrug(drug("d1", "3"), "s1", 5, "", ""));

        assertEquals(2, cart.getBuyNum("s1", "d1"));
        // 2 of d1 plus 1 of d2 make 3.
        assertEquals(3, cart.getTotalBuyNum());
        String json = cart.buildCartJson();
        // The fourth argument of addOrUpdateDrug appears in the JSON as chemistId.
        assertTrue(json, json.contains("\"drugId\":\"d2\"") && json.contains("\"chemistId\":\"c9\""));

        cart.removeDrug("s1", "d1");
        // Removing d1 leaves only d2's 1.
        assertEquals(1, cart.getTotalBuyNum());
    }
}
