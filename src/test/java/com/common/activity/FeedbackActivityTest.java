/*
 * Walks the feedback form through its two input checks and a real submission. The server runs on
 * the loopback interface and is started and stopped around each test. Each rejected submit shows a
 * dialog whose text tip() reads. A valid submit is sent in the background, so the test polls the
 * server's recorded calls while idling the main looper until the request has arrived and the form
 * has been cleared.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.common.game.GameActHelper;
import com.wedobest.dl.AppStart;
import com.wedobest.dl.R;

import com.common.common.UserApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import loopback.LoopbackServer;

// Native graphics: the thank-you note decodes its tick PNG.
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {
    /**
     * Path the form posts to, used to pick its requests out of the server's call log.
     */
    private static final String SUBMIT = "/FeedbackServer/feedback/submit";

    @Before
    public void setUp() throws Exception {
        // Started before the app is built so the form's submit has a server to reach.
        LoopbackServer.start();
    }

    @After
    public void tearDown() {
        LoopbackServer.stop();
    }

    /**
     * Reads the newest dialog, which is the tip from the last submit. It fails if that dialog is
     * not showing.
     */
    private static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void theFormIsCheckedThenSentToTheFeedbackServer() throws Exception {
        // The game opens the feedback form once the app has started.
        AppStart app = new AppStart(null);
        // Showing the form starts an activity on the game. The intent is taken from the game's
        // next started activity, so the form gets the same extras.
        GameActHelper.showFeedback();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                Shadows.shadowOf(app.game()).getNextStartedActivity()).setup().get();
        EditText content = activity.findViewById(R.id.et_content);
        EditText email = activity.findViewById(R.id.et_email);
        TextView commit = activity.findViewById(R.id.tv_commit);

        // Submitting with empty content is refused before the email is checked.
        commit.performClick();
        assertEquals(activity.getString(R.string.com_feedback_content_null), tip());

        content.setText("The level does not load");
        // The counter shows characters typed against the limit: "The level does not load" is 23
        // characters, giving 23/240.
        assertEquals("23/240", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        email.setText("not an address");
        commit.performClick();
        assertEquals(activity.getString(R.string.com_feedback_contact_email_invalid), tip());

        // A well-formed address passes both checks, so this click sends the request.
        email.setText("player@example.org");
        commit.performClick();
        List<LoopbackServer.Call> calls = LoopbackServer.calls(SUBMIT);
        // Polls for up to 500 × 20 ms = 10 s. It stops once a call is logged and the content field
        // has been emptied, because both happen only after the response is handled on the main
        // looper.
        for (int i = 0; i < 500 && (calls.isEmpty() || content.length() > 0); i++) {
            Thread.sleep(20);
            // Runs the main-thread work posted by the background request, including clearing the
            // form.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            calls = LoopbackServer.calls(SUBMIT);
        }
        // Exactly one call: the two refused submits must not have reached the server.
        assertEquals(1, calls.size());
        assertEquals("The level does not load", calls.get(0).param("content"));
        assertEquals("player@example.org", calls.get(0).param("email"));
        // Sent: the form is emptied and the thank-you note shows.
        assertEquals(0, content.length());
        // The thank-you dialog is told apart from the earlier tips by its tick image.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_tip) != null);
        // Stops the app started above so that the next test starts fresh.
        app.stop();
    }
}
