/*
 * Tests how AdzConfigManager picks and stores the ad config text, and how AdConfigParser turns
 * that text into per-zone configs. Each test starts from a cleared AdzConfigManager singleton, an
 * empty appId on DAUAdzManager and no saved config file. The config helper builds a minimal JSON
 * text in which only appId and cfgVer vary. The asset tests expect the bundled asset to carry
 * appId 100001 and cfgVer 1.
 */
package com.jh.configmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.common.UserApp;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUIconConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.sdk.DAUAdzManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The ad config: which text is read (the country asset on the first launch, the saved file later,
 * if it is this app's), and how it is parsed into one config per zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class AdzConfigManagerTest {
    private Application app;
    private File saved;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singleton is cleared by reflection because the first getConfigContant call on an
        // instance reads the asset; without the reset, test order would decide which source is
        // read.
        Field field = AdzConfigManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        // Parsing a config sets this appId, as the parser test shows, so a value left by another
        // test is cleared first.
        DAUAdzManager.getInstance().appId = "";
        saved = new File(app.getFilesDir(), AdzConfigManager.ADZ_CONFIG_FILE);
        // With no saved file, the first read in each test goes to the asset.
        saved.delete();
    }

    private static String config(String appId, String cfgVer) throws Exception {
        JSONObject config = new JSONObject();
        config.put("code", "0000");
        config.put("appId", appId);
        config.put("cfgVer", cfgVer);
        config.put("country", "DE");
        return config.toString();
    }

    private void save(String text) throws Exception {
        try (FileWriter writer = new FileWriter(saved)) {
            writer.write(text);
        }
    }

    @Test
    public void firstLaunchReadsTheAssetAndKeepsACopyOfIt() throws Exception {
        String text = AdzConfigManager.getInstance().getConfigContant(app);

        assertEquals("100001", new JSONObject(text).getString("appId"));
        assertTrue(saved.exists());
        // The copy written on the first launch must hold the same appId as the asset it came from.
        assertEquals("100001", new JSONObject(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)).getString("appId"));
    }

    @Test
    public void laterLaunchesReadTheSavedConfigOnlyWhenItIsThisAppsConfig() throws Exception {
        // The first call of the process reads the asset; later ones read the saved file.
        AdzConfigManager.getInstance().getConfigContant(app);

        save(config("100001", "9"));
        // The saved file carries this app's id, so it wins and its cfgVer 9 replaces the asset's
        // 1.
        assertEquals("9", new JSONObject(AdzConfigManager.getInstance().getConfigContant(app)).getString("cfgVer"));

        save(config("555555", "9"));
        // The saved file now carries another app's id, so it is ignored and the asset's cfgVer 1
        // comes back.
        assertEquals("1", new JSONObject(AdzConfigManager.getInstance().getConfigContant(app)).getString("cfgVer"));
    }

    /** A temp file left by an earlier failed rename must not end up in front of the new config. */
    @Test
    public void aNewNetworkConfigReplacesTheSavedOneWhateverTheTempFileHeld() throws Exception {
        // A stale temp file holding cfgVer 7 is planted before the network config is written.
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), AdzConfigManager.ADZ_CONFIG_FILE_TEMP))) {
            writer.write(config("100001", "7"));
        }

        // modifyNetConfig must report success, and afterwards the saved file must hold cfgVer 8,
        // not the 7 from the stale temp file.
        assertTrue(AdzConfigManager.getInstance().modifyNetConfig(app, config("100001", "8")));

        String text = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).trim();
        assertEquals("8", new JSONObject(text).getString("cfgVer"));
    }

    @Test
    public void theAssetParsesIntoOneConfigPerZone() throws Exception {
        // loadConfig reads and parses the asset; it also sets DAUAdzManager's appId and fills
        // adzMap, which the checks below read.
        Map<String, DAUAdzBaseConfig> zones = AdConfigParser.getInstance().loadConfig(app);

        assertEquals("100001", DAUAdzManager.getInstance().appId);
        assertEquals(0, ((DAUBannerConfig) zones.get("BANNER")).bannerType);
        assertEquals(1, ((DAUBannerConfig) zones.get("BANNER2")).bannerType);
        assertEquals(0, ((DAUInterstitialConfig) zones.get("INTERSTITAL")).playinters);
        assertEquals(0, ((DAUVideoConfig) zones.get("VIDEO")).videotype);
        assertEquals(0, ((DAUSplashConfig) zones.get("SPLASH")).hotsplash);
        assertEquals(1, ((DAUSplashConfig) zones.get("SPLASH2")).hotsplash);
        assertTrue(zones.get("ICON") instanceof DAUIconConfig);

        DAUAdzBaseConfig inters = zones.get("INTERSTITAL");
        assertEquals(1, inters.adzType);
        assertEquals(0, inters.adzUnionType);
        // reqOutTime is compared with the floating-point assertEquals, using a zero delta.
        assertEquals(15, inters.reqOutTime, 0);
        assertEquals(108, inters.adPlatDistribConfigs.get(0).platId);
        assertTrue(inters.adPlatDistribConfigs.get(0).adIdVals.endsWith("/1000000003"));
        // Loading the asset must leave an entry under key 11 in adzMap.
        assertNotNull(DAUAdzManager.getInstance().adzMap.get(11));
    }

    @Test
    public void aConfigWithoutAppIdIsRejectedAndTheOldOneStays() throws Exception {
        DAUAdzManager.getInstance().appId = "100001";

        // Both a config without an appId and text that is not JSON yield null.
        assertNull(AdConfigParser.getInstance().jsonBeanToConfig("{\"cfgVer\":\"3\",\"adzs\":[]}"));
        assertNull(AdConfigParser.getInstance().jsonBeanToConfig("not json"));
        // appId keeps its earlier value, so a rejected config leaves the accepted one in place.
        assertEquals("100001", DAUAdzManager.getInstance().appId);
    }
}
