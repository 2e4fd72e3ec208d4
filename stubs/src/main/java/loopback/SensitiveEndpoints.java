// Stand-in for the sensitive-word server (LoopbackServer registers it): /sensitive/v1/text/check,
// which the app's SensitiveWordCheckerImpl posts with its parameters (aid, lexicon, scene, text) as
// form field ENCODE_DATA (the native request encoding). The text is judged against the words that
// putWords sets: levelFlag is true when it holds one of them, case ignored. The reply is
// AES-encrypted as the checker reads it.
package loopback;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SensitiveEndpoints {
    private static final String REPLY_KEY = "YOUR_AES_KEY_16B";
    private static final String REPLY_IV = "0000000000000000";
    /** The words the server refuses, in lower case. */
    private static final Set<String> WORDS = ConcurrentHashMap.newKeySet();

    private SensitiveEndpoints() {
    }

    /** The words the server refuses from now on (none: every text passes). */
    public static void putWords(String... words) {
        WORDS.clear();
        for (String word : words) {
            WORDS.add(word.toLowerCase(Locale.ROOT));
        }
    }

    static String textCheck(LoopbackServer.Call call) throws Exception {
        String text = new JSONObject(LoopbackServer.decodeRequest(call.param("ENCODE_DATA")))
                .getString("text").toLowerCase(Locale.ROOT);
        JSONObject data = new JSONObject().put("levelFlag", WORDS.stream().anyMatch(text::contains))
                .put("requestId", UUID.randomUUID().toString());
        JSONObject reply = new JSONObject().put("code", "200").put("msg", "success").put("data", data);
        return LoopbackServer.encryptReply(reply.toString(), REPLY_KEY, REPLY_IV);
    }
}
