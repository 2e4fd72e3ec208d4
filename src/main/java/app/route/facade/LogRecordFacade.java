/*
 * Starts log recording through the LogRecordProvider looked up from Router at call time; without
 * one, the call does nothing.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.log.LogRecordProvider;
import com.fendarel.Router;

public class LogRecordFacade{


    public static void startRecord(Context context) {
        LogRecordProvider logRecordProvider = Router.getInstance().getSingleProvider(LogRecordProvider.class);
        if (logRecordProvider != null) {
            logRecordProvider.startRecord(context);
        }
    }
}
