package com.common.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppTypeTest {

    /**
     * The app type travels as its name (getAppType() returns a String); callers compare it both as
     * AppType.X.equals(name) and as AppType.X.name.equals(name).
     */
    @Test
    public void theConfiguredTypeMatchesOnlyItselfInBothComparisonForms() {
        String appType = ChannelConfig.appType.name;

        assertTrue(AppType.C_GAME_APP.equals(appType));
        assertTrue(AppType.C_GAME_APP.name.equals(appType));
        assertTrue(AppType.C_GAME_APP.equals(ChannelConfig.appType));

        assertFalse(AppType.SDK.equals(appType));
        assertFalse(AppType.U3D_GAME_APP.equals(appType));
        assertFalse(AppType.JS_GAME_APP.equals(appType));
        assertFalse(AppType.APP.name.equals(appType));
        assertFalse(AppType.SDK.equals(null));
    }
}
