/*
 * Sends two asynchronous requests through the shared Volley queue: a form POST that asks for this
 * app's announcement and parses the JSON reply, and an image download that is saved as a PNG in
 * the app's external files dir. Each method returns at once and reports its outcome only through
 * the ApiCallback. On failure the code is the server's own code, an HTTP status, or
 * NO_RESPONSE_CODE when there is neither.
 */
package announcementapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Calls of the announcement server: the announcement for this app, and its image.
 */
public class AnnouncementApi {
    private static final String GET_INFO_URL = "https://announcement.example/AnnouncementServ/announcement/getInfo";
    /**
     * A parsed reply must carry this code and non-null data for getInfo to report success.
     */
    private static final String SUCCESS_CODE = "0000";
    /** No reply from the server (timeout, no connection). */
    private static final String NO_RESPONSE_CODE = "9000";

    /** Asks for the announcement of this app, in the device's language. */
    public static void getInfo(Context context, final ApiCallback<AnnouncementGetInfoResponse> callback) {
        final String pkg = context.getPackageName();
        StringRequest request = new StringRequest(Request.Method.POST, GET_INFO_URL, response -> {
            AnnouncementGetInfoResponse info;
            try {
                info = new Gson().fromJson(response, AnnouncementGetInfoResponse.class);
            } catch (RuntimeException e) {
                // A body that is not valid JSON for the response type is reported like no reply,
                // so callers get NO_RESPONSE_CODE.
                callback.onFailed(NO_RESPONSE_CODE, "bad reply: " + e.getMessage());
                return;
            }
            if (info != null && SUCCESS_CODE.equals(info.getCode()) && info.getData() != null) {
                callback.onSuccess(info);
            } else {
                // A reply with SUCCESS_CODE but null data also lands here and is passed on with
                // that code. A body that parses to null gives NO_RESPONSE_CODE and "empty reply".
                callback.onFailed(info == null ? NO_RESPONSE_CODE : info.getCode(), info == null ? "empty reply" : info.getMsg());
            }
        }, error -> callback.onFailed(errorCode(error), String.valueOf(error.getMessage()))) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("pkg", pkg);
                // Volley calls getParams while it builds the form body, so the language is read at
                // send time, not when getInfo is called; for example "en" on an English device.
                params.put("lang", Locale.getDefault().getLanguage());
                return params;
            }
        };
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * Downloads the image at url into the app's external files dir as name + ".png" and hands back
     * name, under which the image dialog reads it.
     */
    public static void downloadImage(final Context context, String url, final String name, final ApiCallback<String> callback) {
        // A max width and height of 0 keep the decoded bitmap at its full size, so CENTER_INSIDE
        // has no effect here.
        ImageRequest request = new ImageRequest(url, bitmap -> {
            // The same name always gives the same file, so a later download overwrites the earlier
            // PNG.
            File file = new File(context.getExternalFilesDir(null), name + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality 100 is ignored. onSuccess runs only after
                // try-with-resources has closed the stream.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                callback.onFailed(NO_RESPONSE_CODE, "cannot save the image: " + e.getMessage());
                return;
            }
            callback.onSuccess(name);
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
                error -> callback.onFailed(errorCode(error), String.valueOf(error.getMessage())));
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }

    private static String errorCode(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // For example, an HTTP 404 gives "404". A timeout or lost connection has no
        // networkResponse and gives NO_RESPONSE_CODE.
        return response == null ? NO_RESPONSE_CODE : String.valueOf(response.statusCode);
    }
}
