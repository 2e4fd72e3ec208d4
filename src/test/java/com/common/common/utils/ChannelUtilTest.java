/*
 * Tests how ChannelUtil reads channel meta-data from the manifest. setUp points UserAppEnv at the
 * app, clears the default shared preferences and resets the singleton, so each test resolves as on
 * a fresh install; setChannelMeta writes UMENG_CHANNEL and a fixed CHANNEL_GROUP into the
 * package's meta-data.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.common.UserApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class ChannelUtilTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.common.UserAppEnv.appContext = app;
        // a fresh install: no channel picked or region stored yet, and a new ChannelUtil
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        // The private static instance is reset by reflection; otherwise the previous test's
        // instance, with its values already resolved, would be reused.
        Field instance = ChannelUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void setChannelMeta(String channels) {
        Bundle metaData = new Bundle();
        metaData.putString("UMENG_CHANNEL", channels);
        metaData.putString("CHANNEL_GROUP", "groupA");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void weightedChannelsPickByWeightAndKeepThePick() {
        // Weights 0 and 1 make the pick certain: only the second entry can be chosen. Id, flag and
        // group come out as asserted below.
        setChannelMeta("huawei:0|vivo:1");

        assertEquals("vivo", ChannelUtil.getInstance().resolveChannel());
        assertEquals(1, ChannelUtil.getInstance().getChannelId());
        assertEquals("huawei", ChannelUtil.getInstance().getFlag());
        assertEquals("groupA", ChannelUtil.getInstance().getGroup());

        // the pick is kept for the install, whatever the manifest says later
        setChannelMeta("huawei:1|vivo:0");
        assertEquals("vivo", ChannelUtil.getInstance().resolveChannel());
    }

    @Test
    public void googleChannelsCarryTheStoredRegion() {
        // The region is stored before the meta-data is read; the channel name is then channel and
        // region joined by a hyphen.
        SharedPreferencesUtil.getInstance().setString(app, "APPLocal", "jp");
        setChannelMeta("google");

        assertEquals("jp", ChannelUtil.getInstance().getRegion());
        assertEquals("google-jp", ChannelUtil.getInstance().getChannelName());
        assertEquals("google-jp", ChannelUtil.getInstance().resolveChannel());
        assertEquals("jp", ChannelUtil.getInstance().getCountry());
    }
}
