/*
 * Drives GdprProviderImpl under a German locale: the launcher shows a consent form and calls back
 * once it is answered, and the in-game privacy options show it again. The answer decides
 * isAllowShowPersonalAds.
 */
package app.privacy.gdpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.common.common.UserApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class GdprProviderImplTest {
    /**
     * Read when the test instance is built; JUnit builds one per test, so tearDown restores the
     * locale that was in place before setDefault.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void inTheEeaTheConsentFormAsksAndTheAnswerDecidesPersonalAds() {
        // A German default locale puts the device in the EEA, so the consent form is expected.
        Locale.setDefault(Locale.GERMANY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdprProviderImpl provider = new GdprProviderImpl();
        provider.init(activity);
        List<String> completed = new ArrayList<>();

        // The callback's third argument is the completion message. Nothing is recorded while the
        // form is still open.
        provider.showGDPRInLauncher(activity, (a, b, msg) -> completed.add(msg));
        ShadowLooper.idleMainLooper();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(form);
        assertTrue(form.isShowing());
        assertTrue(completed.isEmpty());

        // Refusing yields onConsentFormDismissed and turns personal ads off.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("onConsentFormDismissed", completed.get(0));
        assertTrue(provider.locationInEeaOrUnknown());
        assertFalse(provider.isAllowShowPersonalAds(activity));

        // The privacy options in the game show the form again; agreeing allows personal ads.
        provider.showGDPRInApp(activity, 0, "", null);
        ShadowLooper.idleMainLooper();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(provider.isAllowShowPersonalAds(activity));
        // The in-app form does not call the launcher callback again, so only the first answer was
        // recorded.
        assertEquals(1, completed.size());
    }
}
