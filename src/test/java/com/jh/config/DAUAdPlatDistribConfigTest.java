package com.jh.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DAUAdPlatDistribConfigTest {

    /**
     * Each banner adapter works on deepClone() of the shared platform entry, so a change on the copy,
     * to a field or to its child id list, must leave the entry that the zone config holds as it was.
     */
    @Test
    public void deepCloneKeepsTheValuesAndChangesToTheCopyStayOnTheCopy() {
        DAUAdPlatDistribConfig shared = new DAUAdPlatDistribConfig();
        shared.platId = 108;
        shared.adIdVals = "app,unit";
        shared.price = 1.5;

        DAUAdPlatDistribConfig copy = shared.deepClone();
        assertEquals(108, copy.platId);
        assertEquals("app,unit", copy.adIdVals);
        assertEquals(1.5, copy.price, 0);

        copy.platId = 760;
        copy.adIdVals = "other";
        copy.price = 9;
        copy.admobPlatVirIds.add(null);

        assertEquals(108, shared.platId);
        assertEquals("app,unit", shared.adIdVals);
        assertEquals(1.5, shared.price, 0);
        assertTrue(shared.admobPlatVirIds.isEmpty());
    }
}
