/*
 * Keeps one ad as a JSON object taken from AdData, downloads its video to a file named after the
 * ad's id, and reports the outcome through the listener on the main looper. Call setVideoData
 * before load, because load reads videoUrl and id when it is called. getFilePath only holds a path
 * after LoadSuccess(true). The getters read the same JSON through opt* calls, so a missing key
 * yields an empty string, 0, false or an empty collection instead of throwing.
 */
package com.ixnovio.api.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnovio.api.utils.AdData;
import com.ixnovio.api.utils.ApiFileUtil;
import com.ixnovio.api.utils.ApiLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A video house ad: load() downloads the ad's video (videoUrl) into the app's files folder on a
 * background thread and tells the listener on the main thread; the getters hand the ad's fields
 * to VideoAct.
 */
public class VideoController2 {

    public interface VideoStateListener {
        void LoadSuccess(Boolean isload);
    }

    private final Context ctx;
    /**
     * Starts as an empty object, so getters called before setVideoData return those opt* defaults.
     */
    private JSONObject ad = new JSONObject();
    private VideoStateListener listener;
    private String filePath;

    public VideoController2(Context ctx) {
        this.ctx = ctx;
    }

    public void setVideoData(AdData data) {
        ad = data.getAd();
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public void load() {
        final String videoUrl = ad.optString("videoUrl");
        // For id "42" the target is video/42.mp4 under getLocatDirPath; loading the same id again
        // overwrites that file, since FileOutputStream truncates it.
        final File file = new File(new File(ApiFileUtil.getLocatDirPath(), "video"), getId() + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    // The mkdirs result is ignored; if the folder cannot be made, opening the
                    // output stream throws and the catch below handles it.
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(videoUrl).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at end of stream, which ends the copy.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // A download that finishes with zero bytes still counts as a failure.
                    ok = file.length() > 0;
                } catch (Exception e) {
                    // Any exception, including a malformed URL or an HTTP error status, is logged
                    // here and leaves ok false.
                    ApiLog.LogE("VideoController2", "load " + videoUrl + " " + e);
                }
                // Set before the post, so the callback can read the new path; a failed load clears
                // a path left by an earlier success.
                filePath = ok ? file.getPath() : null;
                final boolean result = ok;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener field is read on the main thread when the message runs, so
                        // a listener set after load() still gets the result; with none set, the
                        // result is dropped.
                        if (listener != null) {
                            listener.LoadSuccess(result);
                        }
                    }
                });
            }
        }, "api-video-load").start();
    }

    public String getFilePath() {
        return filePath;
    }

    public int getVideoDura() {
        return ad.optInt("videoDura");
    }

    public HashMap<String, String> getPgtMap() {
        return map("pgtMap");
    }

    public HashMap<String, String> getEvtMap() {
        return map("evtMap");
    }

    public HashMap<String, String> getTrackMap() {
        return map("trackMap");
    }

    public String getCadStartFile() {
        return ad.optString("cadStart");
    }

    public String getCadEndFile() {
        return ad.optString("cadEnd");
    }

    public String getDeepLink() {
        return ad.optString("dpUrl");
    }

    public ArrayList<String> getDeepLinkList() {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = ad.optJSONArray("dpUrlList");
        // The null check in the condition turns a missing dpUrlList into an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public int getUrlAtt() {
        return ad.optInt("urlAtt");
    }

    public String getUrlAtu() {
        return ad.optString("clickUrl");
    }

    public int getClickPosType() {
        return ad.optInt("clickPosType");
    }

    public String getDlPkg() {
        return ad.optString("dlpkg");
    }

    public int getKeepTime() {
        return ad.optInt("keep");
    }

    public String getIconFile() {
        return ad.optString("icon");
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getSubhead() {
        return ad.optString("subtitle");
    }

    public String getText() {
        return ad.optString("text");
    }

    public boolean isOffline() {
        return ad.optBoolean("isOffline");
    }

    public String getId() {
        return ad.optString("id");
    }

    public boolean getEmbeddedDownload() {
        return ad.optBoolean("embeddedDownload");
    }

    /**
     * Copies one nested object into a map, turning each value into a string with optString, so 5
     * becomes "5"; a missing or non-object key gives an empty map.
     */
    private HashMap<String, String> map(String key) {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = ad.optJSONObject(key);
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                map.put(name, object.optString(name));
            }
        }
        return map;
    }
}
