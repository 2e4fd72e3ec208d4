/*
 * Starts MintegralInitManager twice with one listener: first with only an app id, then with an id
 * and a key. The listener records each outcome. The main looper is idled after each call so its
 * callbacks arrive in call order.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Mintegral's start: the adapters' "appId,appKey" starts the SDK with both; a start that fails
 * (no key) tells its callers and lets the next call start again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class MintegralInitManagerTest {

    @Test
    public void aFailedStartIsToldAndTheNextCallStartsAgain() throws Exception {
        // Clearing the static "Instance" field gives this test a manager with no state left from
        // other tests.
        Field field = MintegralInitManager.class.getDeclaredField("Instance");
        field.setAccessible(true);
        field.set(null, null);
        final List<String> heard = new ArrayList<>();
        AppBaseInitManager.OnInitListener listener = new AppBaseInitManager.OnInitListener() {
            @Override
            public void onInitSucceed(Object o) {
                heard.add("started");
            }

            @Override
            public void onInitFail(Object o) {
                heard.add("failed");
            }
        };
        MintegralInitManager manager = MintegralInitManager.getInstance();

        // The value has no comma-separated key, so this start is expected to fail.
        manager.initSDK(RuntimeEnvironment.getApplication(), "mtg-app-id", listener);
        shadowOf(Looper.getMainLooper()).idle();
        // The second call, with both parts, must start again rather than stop at the earlier
        // failure.
        manager.initSDK(RuntimeEnvironment.getApplication(), "mtg-app-id,mtg-app-key", listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[failed, started]", heard.toString());
        // isInit reports true only after the successful start.
        assertEquals(true, manager.isInit());
    }
}
