// Stand-in for the feedback and announcement servers (LoopbackServer registers them). Feedback:
// the report arrives as form fields and is kept (see LoopbackServer.calls); it is accepted when it
// has content. Announcements: the server hands out the announcement kept for the calling package.
package loopback;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ScreenEndpoints {
    /** Announcements kept by the server (the announcementInfoDTO JSON), by package. */
    private static final Map<String, String> ANNOUNCEMENTS = new ConcurrentHashMap<>();

    private ScreenEndpoints() {
    }

    /** Keeps the announcement that the server hands out to pkg; null forgets it. */
    public static void putAnnouncement(String pkg, String announcementInfoJson) {
        if (announcementInfoJson == null) {
            ANNOUNCEMENTS.remove(pkg);
        } else {
            ANNOUNCEMENTS.put(pkg, announcementInfoJson);
        }
    }

    static String feedbackSubmit(LoopbackServer.Call call) throws Exception {
        String content = call.param("content");
        JSONObject reply = new JSONObject();
        if (content == null || content.isEmpty()) {
            reply.put("code", "1001");
            reply.put("msg", "content is empty");
        } else {
            reply.put("code", "0000");
            reply.put("msg", "ok");
        }
        return reply.toString();
    }

    static String announcementGetInfo(LoopbackServer.Call call) throws Exception {
        String info = ANNOUNCEMENTS.get(String.valueOf(call.param("pkg")));
        JSONObject reply = new JSONObject();
        if (info == null) {
            reply.put("code", "1001");
            reply.put("msg", "no announcement");
        } else {
            reply.put("code", "0000");
            reply.put("msg", "ok");
            reply.put("data", new JSONObject().put("announcementInfoDTO", new JSONObject(info)));
        }
        return reply.toString();
    }
}
