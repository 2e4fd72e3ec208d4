/*
 * Starts the app with no server ad config before each test and stops it after. Each test calls one
 * of GameActHelper's static entry points as the engine would, then waits for the callback that
 * GameNative records. The received helper narrows that record to one callback name and to entries
 * made after the start, polling the running app until one arrives.
 */
package fileselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.common.game.GameActHelper;
import com.wedobest.dl.AppStart;

import gamehost.GameNative;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Files that the game hands over or asks for once the app has started, and what its engine receives back. */
@RunWith(RobolectricTestRunner.class)
public class GameFilesTest {
    private AppStart app;
    /**
     * Size of the engine's record once the app is up; entries made during the start belong to no
     * test.
     */
    private int before;

    @Before
    public void start() throws Exception {
        app = new AppStart(null);
        before = GameNative.getReceived().size();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The callbacks named name that the engine received since the test began, once one came. */
    private List<String> received(String name) throws InterruptedException {
        return AppStart.until(() -> {
            List<String> found = GameNative.getReceived();
            // Drops the entries from before the test, then keeps those that begin with the name
            // and a space, so a longer callback name that starts the same way does not match. An
            // empty result gives null, and until polls again for up to 10 seconds.
            found.subList(0, before).clear();
            found.removeIf(callback -> !callback.startsWith(name + " "));
            return found.isEmpty() ? null : found;
        }, 10_000);
    }

    @Test
    public void aPickedFileOfTheAskedKindReachesTheGame() throws Exception {
        Activity game = app.game();
        shadowOf(Looper.getMainLooper()).idle(); // the first scene's checks, which hand the permission flow the game screen
        GameActHelper.fileSelectorStatic("txt,json");
        Intent picker = AppStart.until(() -> shadowOf(game).getNextStartedActivity(), 5_000);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File picked = new File(game.getCacheDir(), "save.json");
        // A two-byte .json file, one of the kinds asked for, is handed back as the picker's OK
        // result.
        Files.write(picked.toPath(), new byte[]{'{', '}'});
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(received("serverFileSelectorCallBack").get(0).contains(picked.getPath()));
    }

    @Test
    public void aZipIsUnpackedIntoTheGivenFolder() throws Exception {
        File zip = new File(app.game().getFilesDir(), "level.zip");
        // One 2-byte entry inside a subfolder, so the length check below proves that both the path
        // and the content survived unpacking.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("maps/1.txt"));
            out.write(new byte[]{1, 2});
            out.closeEntry();
        }
        File folder = new File(app.game().getFilesDir(), "levels");
        GameActHelper.unZipPathToPath(zip.getPath(), folder.getPath(), "L1");

        // The callback carries code=1 and echoes the mark L1 passed to the call.
        String done = received("unZipPathToPathCallback").get(0);
        assertTrue(done, done.contains("code=1") && done.contains("mark=L1"));
        assertEquals(2, new File(folder, "maps/1.txt").length());
    }

    /** Copied into the pictures of the media store, and reported once (2: copied). */
    @Test
    public void aPictureIsCopiedToTheGallery() throws Exception {
        File picture = new File(app.game().getFilesDir(), "shot.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        GameActHelper.copy2SystemDCIM(picture.getPath());

        // The first wait gives the answer time to come; after 500 ms more, the list must still
        // hold exactly one entry.
        received("copy2SystemDCIMCallback");
        AppStart.until(() -> null, 500); // no second answer follows
        assertEquals("[copy2SystemDCIMCallback {status=2}]", received("copy2SystemDCIMCallback").toString());
    }
}
