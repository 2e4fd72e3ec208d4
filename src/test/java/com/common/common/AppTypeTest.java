package com.common.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class AppTypeTest {

    @After
    public void restoreDefaultType() {
        UserAppHelper.setAppType(AppType.C_GAME_APP);
    }

    /**
     * The app type is handed out as its name (getAppType() returns a String); callers compare it
     * both as AppType.X.equals(getAppType()) and as AppType.X.name.equals(getAppType()).
     */
    @Test
    public void theSetTypeMatchesOnlyItselfInBothComparisonForms() {
        UserAppHelper.setAppType(AppType.SDK);
        assertTrue(AppType.SDK.equals(UserAppHelper.getAppType()));
        assertFalse(AppType.APP.equals(UserAppHelper.getAppType()));
        assertTrue(AppType.SDK.name.equals(UserAppHelper.getAppType()));
    }
}
