/*
 * Picks the underage notice text and shows it. The text comes from an asset file chosen by a
 * config flag, with its age placeholder filled from a validated limit. Online config text, when
 * non-empty, replaces it. If no text results, the callback runs at once; otherwise a dialog is
 * built and shown on the UI thread, and the callback runs when that dialog is dismissed.
 * currentDialog holds the open dialog and is cleared on dismissal.
 */
package eldezo;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import convert.TypeConverter;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EldeZoHelper {

    private static EldeZoDialog currentDialog;

    public static void show(Activity context, @Nullable EldeZoDialog.AgeCallback ageCallback2) {
        String tips = loadTips(context);
        // Non-empty online text wins even when the asset text loaded, and it is used as-is with no
        // _age_ substitution.
        String onlineTips = BaseActivityHelper.getOnlineConfigParams("underage_limit_tips");
        if (!TextUtils.isEmpty(onlineTips)) {
            tips = onlineTips;
        }
        if (!TextUtils.isEmpty(tips)) {
            showDialog(context, null, tips, ageCallback2);
        } else if (ageCallback2 != null) {

            // With nothing to display, the caller's continuation runs right away instead of
            // waiting on a dialog.
            ageCallback2.onConfirm();
        }
    }

    public static void showDefault(Activity activity) {
        show(activity, null);
    }

    // Returns the asset text only when the age placeholder could be filled in, otherwise null
    private static String loadTips(Activity context) {
        String aget_txt = null;
        try {
            int limit = getUnderageLimit();
            String filename = "EldeZoEnablePayContent.txt";
            // The flag chooses between two asset files; with its default of false the EnablePay
            // content is used.
            boolean eldeZoDisablePay = ConstantReader.getAdsContantValueBool("eldeZoDisablePay", false);
            if (eldeZoDisablePay) {
                filename = "EldeZoDisablePayContent.txt";
            }
            InputStream inputStream = context.getAssets().open(filename);
            if (inputStream != null) {
                aget_txt = readStream(inputStream);
                // A limit of 0, or text without "_age_", yields null, meaning no asset tips. For
                // example, limit 12 turns "under _age_" into "under 12".
                if (limit != 0) {
                    if (aget_txt != null) {
                        if (aget_txt.contains("_age_"))
                            return aget_txt.replaceAll("_age_", String.valueOf(limit));
                    }
                }
                inputStream.close();
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getUnderageLimit() {
        // The fallback comes from the ads constants, defaulting to 8; this value itself is not
        // checked against the allowed set.
        int defaultLevel = ConstantReader.getAdsContantValueInt("UnderageLimitLevel", 8);
        int limit = TypeConverter.toInt(BaseActivityHelper.getOnlineConfigParams("underage_limit_level"), -1);
        // The online value is kept only if it is 0, 8, 12 or 16. Missing or unparsable input (-1)
        // and other numbers such as 10 fall back to defaultLevel.
        if (limit == -1 || !((limit == 0) || (limit == 8) || (limit == 12) || (limit == 16))) {
            limit = defaultLevel;
        }

        return limit;
    }

    /**
     * Decodes the whole stream as UTF-8 line by line and closes the stream on success. Returns
     * null if decoding setup or reading fails.
     */
    private static String readStream(InputStream inStream) {
        String result = null;
        InputStreamReader inputStreamReader = null;
        try {

            inputStreamReader = new InputStreamReader(inStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return result;
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {

            while ((line = reader.readLine()) != null) {
                sb.append(line);
                // A newline follows every line, including the last, and original line endings
                // become "\n".
                sb.append("\n");
            }
            inStream.close();
            inputStreamReader.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    /**
     * Safe to call from any thread, because building and showing the dialog are posted with
     * runOnUiThread.
     */
    public static void showDialog(Activity activity, @Nullable String title, @Nullable String content, @Nullable final EldeZoDialog.AgeCallback ageCallback) {
        final Activity finalActivity = activity;
        final String title2 = title;
        final String content2 = content;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new dialog and overwrites currentDialog.
                currentDialog = new EldeZoDialog(finalActivity, title2, content2, new LayoutDialog.DismissCallback() {

                    @Override
                    public void onDismiss2() {
                        // Cleared before the callback, so code run by onConfirm sees no current
                        // dialog.
                        currentDialog = null;
                        if (ageCallback != null) {
                            ageCallback.onConfirm();
                        }
                    }
                });
                currentDialog.show();
            }
        });

    }
}
