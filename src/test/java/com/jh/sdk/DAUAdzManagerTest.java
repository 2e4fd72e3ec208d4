package com.jh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.common.UserApp;
import com.jh.configmanager.AdConfigParser;

import loopback.AdsCfgEndpoints;
import loopback.LoopbackServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

/**
 * The ad config sync: the app loads its asset config, asks the config server (getAdzCfg.do) for a
 * newer one, saves it and serves the new zones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DAUAdzManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's launch tasks: its ad manager reads the asset config and starts its config sync,
        // which is stopped, so that only the fresh manager below syncs.
        idleMainLooper();
        DAUAdzManager.getInstance().onDestroy();
        Field field = DAUAdzManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        LoopbackServer.start();
    }

    @After
    public void tearDown() {
        DAUAdzManager.getInstance().onDestroy();
        AdsCfgEndpoints.putConfig("100001", null);
        LoopbackServer.stop();
    }

    /** The app's own launch tasks wait on the main looper too; one that fails does not end the wait. */
    private static void idleMainLooper() {
        for (int i = 0; i < 20; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException e) {
                // the next idle goes on with the tasks after the failed one
            }
        }
    }

    @Test
    public void aNewerServerConfigReplacesTheAssetConfig() throws Exception {
        JSONObject video = new JSONObject().put("zoneType", 4).put("zkey", "VIDEO").put("adzId", "100001-9")
                .put("jhType", 0).put("reqTimeout", 12).put("timesLimit", "0,0,0,0");
        JSONObject config = new JSONObject().put("code", "0000").put("appId", "100001").put("cfgVer", "2")
                .put("country", "DE").put("adzs", new JSONArray().put(video));
        AdsCfgEndpoints.putConfig("100001", config.toString());

        DAUAdzManager adz = DAUAdzManager.getInstance();
        adz.initConfig(app);
        assertEquals("1", adz.cfgVer);
        assertTrue(adz.adzConfigs.containsKey("BANNER"));

        adz.startSynNetConfig(app);
        long end = System.currentTimeMillis() + 10000;
        while (!"2".equals(adz.cfgVer) && System.currentTimeMillis() < end) {
            idleMainLooper();
            Thread.sleep(50);
        }

        assertEquals("2", adz.cfgVer);
        assertEquals("100001", AdsCfgEndpoints.params(LoopbackServer.calls("/AdsCfgServ/app/getAdzCfg.do").get(0)).get("appId"));
        assertFalse(adz.adzConfigs.containsKey("BANNER"));
        assertEquals(12, adz.getVideoConfig(AdConfigParser.ADS_TYPE_VIDEO, 0).reqOutTime, 0);
    }
}
