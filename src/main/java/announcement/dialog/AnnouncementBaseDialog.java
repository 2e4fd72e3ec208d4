/*
 * Wraps a Dialog around an announcement response and turns a click into a close action. Each
 * show() reports a show event, and onAnnouncementClick reads the click behaviour from the response
 * to either only dismiss, or dismiss and finish the tracked current activity. Subclasses build the
 * views and route their click view to onAnnouncementClick. setInfo must be called before the click
 * for anything to happen.
 */
package announcement.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import announcement.stats.AnnouncementStats;
import com.common.common.act.v2.ActivityTracker;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.utils.Logger;

public class AnnouncementBaseDialog extends Dialog {
    private AnnouncementGetInfoResponse info;
    private static String TAG = "AnnouncementBaseDialog";
    public AnnouncementBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public AnnouncementGetInfoResponse getInfo() {
        return info;
    }

    public void setInfo(AnnouncementGetInfoResponse info) {
        this.info = info;
    }

    /**
     * @return 点击行为：1关闭弹窗并结束当前页面;2只关闭弹窗;无公告数据时为0
     */
    public int getClickBehavior2() {
        logDebug("getClickBehavior");
        int result = 0;
        if(info != null){
            // Assumes getData() and getAnnouncementInfoDTO() are non-null whenever info is set,
            // since the chain is not checked.
            result = info.getData().getAnnouncementInfoDTO().getClickBehavior();
        }
        logDebug("getClickBehavior---result:"+result);
        return result;
    }
    public void logDebug(String value){
        Logger.LogD(TAG,TAG+"-"+value);
    }

    @Override
    public void show() {
        super.show();
        AnnouncementStats.reportShow();
    }



    public void onAnnouncementClick() {
        if(info != null){
            int clickBehavior = this.getClickBehavior2();
            // The close event is reported for every value before acting on it. 0 or any unknown
            // value is reported as "common".
            AnnouncementStats.reportClose(clickBehavior);
            if(clickBehavior == 1){
                dismiss();
                // Dismissing comes first, then the tracked activity is finished only if the
                // tracker currently holds one.
                if(ActivityTracker.getInstance().getCurrentAct() != null){
                    ActivityTracker.getInstance().getCurrentAct().finishAct();
                }
            }else if(clickBehavior == 2){
                // Any other value, such as 0, leaves the dialog showing even though a close was
                // reported.
                dismiss();
            }
        }
    }

    // Implemented by the concrete dialogs
    public void adjustWindowSize(Context context) {
        throw null;
    }
}
