package apmcore;

import android.content.Context;

import apmcallback.DataDoneCallback;
import config.SdkConfig;

import java.util.Map;

/**
 * The APM settings (an SdkConfig) as the APM code reads them. Strict mode (debug mode) throws on
 * misuse instead of logging.
 */
public class ApmDelegate extends SdkConfig {

    public boolean isStrict() {
        return isDebugMode();
    }

    public void init(Context context) {
        setContext(context);
    }

    public String getApmVersion() {
        return getSDKVersion();
    }

    public DataDoneCallback getEventDataDoneCallback() {
        return getDataDoneCallback();
    }

    /** The app's extra fields for exception events, or null when it gives none. */
    public Map<String, Object> getCommonParams() {
        return getDataExtInterface() == null ? null : getDataExtInterface().getCommonParams();
    }
}
