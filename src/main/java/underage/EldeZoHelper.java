/*
 * Picks the underage notice text and shows it in an EldeZoAlert on the UI thread. The default text
 * comes from a bundled asset chosen by the eldeZoDisablePay constant, with _age_ replaced by the
 * age limit. A non-empty underage_limit_tips online value replaces that text. If no text results,
 * the caller's listener is called at once. A static field holds the shown alert until it closes.
 */
package underage;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.utils.ConfigValueParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EldeZoHelper {
    /**
     * Returns null when the asset cannot be opened or read, when the limit is 0, or when the text
     * has no _age_ placeholder. Text is returned only when it has the placeholder and the limit is
     * non-zero.
     */
    private static String buildContent(Activity activity){
        try {
            int limitLevel = getUnderageLimit();

            String contentTxtName;
            boolean disablePay = ConstantReader.getAdsContantValueBool("eldeZoDisablePay", false);
            if(disablePay) {
                contentTxtName = "EldeZoDisablePayContent.txt";
            }
            else{
                contentTxtName = "EldeZoEnablePayContent.txt";
            }

            // If the asset is missing, this throws IOException, which is caught below, and the
            // method returns null.
            InputStream inputStream = activity.getAssets().open(contentTxtName);
            if(inputStream != null) {
                String content = readStream(inputStream);
                // For example, with a limit of 12, "under _age_" becomes "under 12". replaceAll
                // treats _age_ as a regex, and that regex matches the literal text.
                if ((limitLevel != 0) && (content != null) && (content.contains("_age_"))) {
                    // readStream closes the stream when it succeeds. When it fails, content is
                    // null and the close below runs instead.
                    return content.replaceAll("_age_", String.valueOf(limitLevel));
                }
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void show(Activity activity){
        showIfNeeded(activity, null);
    }

    /**
     * The online value is used only when it is one of 0, 8, 12 or 16. Otherwise the ads constant
     * UnderageLimitLevel, default 8, is returned. For example, an online "10" is set to -1 and
     * falls back to the constant, while an online "0" returns 0.
     */
    public static int getUnderageLimit(){
        int defLimitLevel = ConstantReader.getAdsContantValueInt("UnderageLimitLevel", 8);
        String limitLevelStr = BaseActivityHelper.getOnlineConfigParams("underage_limit_level");
        int onlineLimitLevel = ConfigValueParser.parseInt(limitLevelStr,-1);
        if(onlineLimitLevel != -1){
            if(!((onlineLimitLevel == 0) || (onlineLimitLevel == 8) || (onlineLimitLevel == 12) || (onlineLimitLevel == 16))){
                onlineLimitLevel = -1;
            }
        }
        if(onlineLimitLevel == -1){
            return defLimitLevel;
        }
        return onlineLimitLevel;
    }

    /**
     * Set on the UI thread when an alert is created and cleared when it closes. A later showAlert
     * overwrites this reference without dismissing an alert that is already showing.
     */
    private static EldeZoAlert currentAlert;

    /**
     * The dialog must be built on the UI thread. runOnUiThread runs the work at once if the caller
     * is already on that thread and posts it otherwise. The caller's listener is called before
     * currentAlert is cleared.
     */
    public static void showAlert(final Activity activity, @Nullable final String title, @Nullable final String content, @Nullable final EldeZoAlert.OnCloseListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackDialog.DismissListener dismissListener = new CallbackDialog.DismissListener() {
                    @Override
                    public void onClose() {
                        if(listener != null){
                            listener.onClose();
                        }
                        currentAlert = null;
                    }
                };
                currentAlert = new EldeZoAlert(activity, title, content, dismissListener);
                currentAlert.show();
            }
        });
    }

    /**
     * Decodes the stream as UTF-8 and ends every line, including the last, with a newline. For
     * example, "a\r\nb" yields "a\nb\n". On success it closes both the stream and the reader; on a
     * decoding or read error it returns null.
     */
    private static String readStream(InputStream instream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(instream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer();
        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            instream.close();
            inputStreamReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return sb.toString();
    }

    public static void showIfNeeded(Activity activity ,@Nullable final EldeZoAlert.OnCloseListener listener){
        // buildContent runs even when the online text will replace its result.
        String content = buildContent(activity);
        String oLContent = BaseActivityHelper.getOnlineConfigParams("underage_limit_tips");
        if(!TextUtils.isEmpty(oLContent)){
            content = oLContent;
        }
        if(!TextUtils.isEmpty(content)) {
            // The online text is shown as it is, without _age_ replacement, and the title is null,
            // so the alert has no title.
            showAlert(activity, null, content, listener);
        }
        else{
            // Calling the listener when there is nothing to show lets the caller continue whether
            // or not an alert appears.
            if(listener != null){
                listener.onClose();
            }
        }

    }
}
