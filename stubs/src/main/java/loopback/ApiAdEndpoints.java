// Stand-in for the house-ad server (LoopbackServer registers it): getAd answers one ad for the
// requested ad type and placement, as the house-ad views read it (com.ixnovio.api.utils.AdData). The
// creative is a plain html page, a solid colour per ad type with the network's name (a video ad's
// file comes from this server too; an icon ad is a list of three titled icons); a request
// without a placement id (pid) gets no ad (an empty object).
package loopback;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApiAdEndpoints {

    private ApiAdEndpoints() {
    }

    static String getAd(LoopbackServer.Call call) throws Exception {
        String pid = call.param("pid");
        if (pid == null || pid.isEmpty()) {
            return new JSONObject().toString();
        }
        String adzType = String.valueOf(call.param("adzType"));
        String id = call.param("apiId") + "-" + pid + "-" + adzType;
        if ("icon".equals(adzType)) {
            JSONArray icons = new JSONArray();
            for (int i = 1; i <= 3; i++) {
                icons.put(new JSONObject().put("id", id + "-" + i).put("title", "AdvApi " + i));
            }
            return new JSONObject().put("id", id).put("type", "icons").put("icons", icons).toString();
        }
        if ("video".equals(adzType)) {
            return new JSONObject().put("id", id).put("type", "video")
                    .put("videoUrl", "http://" + call.headers.get("host") + "/ApiAdServ/video?id=" + id).toString();
        }
        String colour = "itst".equals(adzType) ? "#2e7d32" : "#1565c0";
        String html = "<html><body style=\"margin:0;background:" + colour + ";color:#fff;font-size:32px;"
                + "display:flex;align-items:center;justify-content:center\">AdvApi " + adzType + "</body></html>";
        return new JSONObject().put("id", id).put("type", "html")
                .put("html", html).put("width", 480).put("height", 700).toString();
    }

    /** The video file of a video ad: placeholder bytes that name the ad. */
    static String video(LoopbackServer.Call call) {
        return "AdvApi video " + call.param("id");
    }
}
