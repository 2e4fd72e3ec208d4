// Stand-in for the native side of the game engine that receives the app's callbacks
// (MainGameAct.commonCallbackByMap / commonCallbackByList). No game runs here: each callback is
// recorded with its data so that a run can show what the game received, and the reply is empty.
package gamehost;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameNative {
    private static final String TAG = "GameNative-host";
    private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private GameNative() {
    }

    public static String receive(String callbackName, Object data) {
        String entry = callbackName + " " + data;
        Log.d(TAG, entry);
        received.add(entry);
        return "";
    }

    /** What the game received so far, in order: "name data". */
    public static List<String> getReceived() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }
}
