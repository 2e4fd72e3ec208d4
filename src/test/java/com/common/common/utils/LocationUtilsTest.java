/*
 * Checks that LocationUtils.requestLocation hands its result to its callback, using a
 * LoopbackServer started before and stopped after each test. Both tests go through the
 * requestLocation helper. It stores whichever callback fires into the success or failure field,
 * then pumps the Robolectric main looper until one of them is set or about 5 seconds pass. JUnit
 * makes a new instance per test, so both fields start null in each test.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Locale;

import loopback.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {
    /**
     * The endpoint path that failWith breaks and whose recorded calls are counted.
     */
    private static final String PATH = "/LocationServ/getLocation";

    /**
     * Set only by onSuccess and failure only by onFail, so a null field means that callback has
     * not fired.
     */
    private String success;
    private String failure;

    @Before
    public void startServer() throws Exception {
        LoopbackServer.start();
    }

    @After
    public void stopServer() {
        LoopbackServer.stop();
    }

    /** The request reaches the server stand-in, and its encrypted reply comes back decrypted to the location JSON. */
    @Test
    public void locationComesBackDecryptedFromTheServer() throws Exception {
        requestLocation();

        assertNull(failure);
        // The reply's isoCode must equal the JVM's default country, for example "US" under an
        // en_US default locale.
        assertEquals(Locale.getDefault().getCountry(), new JSONObject(success).getString("isoCode"));
        // Exactly one recorded call on PATH, so the request was neither repeated nor sent
        // elsewhere.
        assertEquals(1, LoopbackServer.calls(PATH).size());
    }

    /** An HTTP error from the endpoint reaches onFail, and onSuccess is not called. */
    @Test
    public void failingEndpointReachesOnFail() throws Exception {
        // From here on the server answers PATH with HTTP status 500 in this test.
        LoopbackServer.failWith(PATH, 500);

        requestLocation();

        assertNull(success);
        // The error text is the assertion message, so a failure shows what onFail received.
        assertTrue(failure, failure.contains("500"));
    }

    private void requestLocation() throws InterruptedException {
        LocationUtils.requestLocation(new LocationUtils.LocationCallback() {
            @Override
            public void onSuccess(String result) {
                success = result;
            }

            @Override
            public void onFail(String error) {
                failure = error;
            }
        });
        // 250 rounds of 20 ms give the 5 s limit named at the fail call; the loop stops as soon as
        // either field is set.
        for (int i = 0; i < 250 && success == null && failure == null; i++) {
            Thread.sleep(20);
            // Robolectric's main looper runs posted work only when idled, so anything the request
            // posts to the main thread runs here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both fields still null after the loop means no callback came in time.
        if (success == null && failure == null) {
            fail("no reply within 5 s");
        }
    }
}
