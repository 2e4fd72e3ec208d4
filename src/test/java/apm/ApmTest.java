package apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import apm.event.EventBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain application (UserApp's start would set this process-wide component up first), in a sandbox of
// its own (its package instrumented), so no other test class has used the component before.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "apm")
public class ApmTest {

    /**
     * Apm and its field builder are process-wide and keep their first settings, so one test runs
     * the whole path: nothing before init, then an exception, a Unity error and a custom event,
     * each handed to the callback with its fields.
     */
    @Test
    public void eventsReachTheCallbackOnlyAfterInit() throws Exception {
        List<EventBase> done = new ArrayList<>();
        Apm.reportException(new IllegalStateException("before init"));
        assertTrue(done.isEmpty());

        Context context = RuntimeEnvironment.getApplication();
        Apm.init(context, delegate -> delegate.setDeviceId("dev-1").setEventDataDoneCallback(done::add));

        Apm.reportException(new IllegalStateException("boom"));
        Apm.recordEvent(2, "NullReference", "object not set", "at Game.Update()", true);
        Map<String, Object> extra = new HashMap<>();
        extra.put("scene", "menu");
        Apm.trackEvent("app_foreground_apm", extra);

        assertEquals(3, done.size());
        JSONObject javaFields = new JSONObject(done.get(0).fieldsToString());
        assertEquals("apm_event", done.get(0).getEventName());
        assertEquals("java_exception", javaFields.getString("business_type"));
        assertTrue(javaFields.getString("error_thread_stack_trace").contains("boom"));
        assertTrue(javaFields.has("pss_memory_size"));

        JSONObject unityFields = new JSONObject(done.get(1).fieldsToString());
        assertEquals("u3d_error", unityFields.getString("business_type"));
        assertEquals(2, unityFields.getInt("unity_error_type"));
        assertEquals("at Game.Update()", unityFields.getString("error_thread_stack_trace"));
        assertTrue(unityFields.getBoolean("unity_error_quit_program"));

        assertEquals("app_foreground_apm", done.get(2).getEventName());
        assertEquals("menu", new JSONObject(done.get(2).fieldsToString()).getString("scene"));
    }
}
