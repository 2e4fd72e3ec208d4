package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {
    private Context app;
    private SharedPreferencesUtil sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The current app as the app library hands it out (code "0"); UserApp sets it when it starts.
        com.common.UserAppEnv.appContext = app;
        sp = SharedPreferencesUtil.getInstance();
    }

    @Test
    public void valuesWrittenWithAContextAreReadBackWithoutOne() {
        sp.setString(app, "liveTime", "42");

        assertEquals("42", sp.getString("liveTime", "0"));
    }

    @Test
    public void taggedValuesLiveInTheStoreNamedByTheTag() {
        sp.setStringWithTag("GameActHelper", "uuid", "u-1");
        sp.setIntWithTag("GAME_PARAM", "level", 5);
        sp.setBooleanWithTag("module_gdpr_ump", "ump_is_eur", true);

        assertEquals("u-1", sp.getStringWithTag("GameActHelper", "uuid", ""));
        assertEquals(5, sp.getIntWithTag("GAME_PARAM", "level", 0));
        assertTrue(sp.getBooleanWithTag("module_gdpr_ump", "ump_is_eur", false));
        // the named store, as GameActHelper.getDataFromStore reads it; not the default store
        assertEquals("u-1", app.getSharedPreferences("GameActHelper", Context.MODE_PRIVATE).getString("uuid", null));
        assertFalse(sp.getBoolean("ump_is_eur", false));
        assertEquals("", sp.getString("uuid", ""));
    }
}
