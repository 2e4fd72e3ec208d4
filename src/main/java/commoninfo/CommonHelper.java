package commoninfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The app and device facts sent along with a feedback report.
 */
public class CommonHelper {

    /** The device's language code, e.g. "en" or "zh". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** Adds package, app version, OS version, device model and language to json. */
    public static void addCommonInfo(JSONObject json, Context context) {
        try {
            json.put("pkg", context.getPackageName());
            String appVersion = "";
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            json.put("appVer", appVersion == null ? "" : appVersion);
            json.put("osVer", Build.VERSION.RELEASE);
            json.put("model", Build.MODEL);
            json.put("lang", getLanguage());
        } catch (JSONException ignored) {
        }
    }
}
