/*
 * Shows the rating dialog at most once per calendar day and at most three times in total, keeping
 * the show count and last-show timestamp in shared preferences. showRateDialog needs an Activity
 * context. If both limits pass, it either creates and shows a new dialog or reshows the kept
 * instance when it is hidden. Each real show increments the count and stamps the time. The dismiss
 * listener clears the kept instance, so the next allowed call builds a new dialog for the context
 * it is given.
 */
package app.rate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.rate2.RateDialog;

import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.rate.RateProvider;

import java.util.Calendar;
import java.util.Date;

public class RateProviderImpl implements RateProvider {
    private String tag = "RateProviderImpl";

    private static String lastShowFeedTimeKey = "LAST_TIME_SHOW_FEED";
    private static String allowShowRateKey = "ALLOW_SHOW_RATE_INT";
    private int showRateCount;
    private RateDialog rateDialog;

    private boolean isWithinShowLimit() {
        // The count is reloaded from storage on every check, which also refreshes the field that
        // showRateDialog later increments.
        showRateCount = SharedPreferencesUtil.getInstance().getInt(allowShowRateKey, 0);
        // Counts 0, 1 and 2 allow a show; the third show stores 3, which blocks all later shows.
        if (showRateCount < 3) {
            Logger.LogD(tag, "该用户显示评价弹窗次数：" + showRateCount);
            return true;
        }
        Logger.LogD(tag, "该用户显示评价弹窗次数" + showRateCount);

        return false;
    }

    private boolean isShownToday() {
        // A stored 0 means no show has been recorded yet.
        if (SharedPreferencesUtil.getInstance().getLong(lastShowFeedTimeKey, 0) != 0L) {
            Calendar nowTime = Calendar.getInstance();
            Calendar lastTime = Calendar.getInstance();
            nowTime.setTime(new Date(System.currentTimeMillis()));
            lastTime.setTime(new Date(SharedPreferencesUtil.getInstance().getLong(lastShowFeedTimeKey, 0)));
            // Day of year is compared only within the same year, so Dec 31 followed by Jan 1
            // counts as a different day.
            if (nowTime.get(Calendar.YEAR) == lastTime.get(Calendar.YEAR)) {
                int diffDays = nowTime.get(Calendar.DAY_OF_YEAR) - lastTime.get(Calendar.DAY_OF_YEAR);
                Logger.LogD(tag, "该用户今天显示：" + diffDays);

                if (diffDays == 0) {
                    return true;
                }

            }

        }

        return false;
    }
    @Override
    public void dismissRateDialog() {
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
    }

    @Override
    public void showRateDialog(Context context) {
        // A null context also fails this check, because instanceof is false for null.
        if (!(context instanceof Activity)) {
            Logger.LogD(tag, "context为空或不属于Activity");
            return;
        }
        if (isWithinShowLimit() && !isShownToday()) {
            if (rateDialog == null) {
                rateDialog = new RateDialog(context);
                rateDialog.show();

                rateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The dialog is usually already hidden when this listener runs, so this is
                        // only a guard.
                        if (rateDialog.isShowing()) {
                            rateDialog.dismiss();
                        }
                        // Clearing the field means the next allowed call creates a fresh dialog
                        // instead of reusing this one.
                        rateDialog = null;
                    }
                });
                // Increments the value loaded in isWithinShowLimit, then saves it together with
                // the current time.
                showRateCount++;
                SharedPreferencesUtil.getInstance().setInt(allowShowRateKey, showRateCount);
                SharedPreferencesUtil.getInstance().setLong(lastShowFeedTimeKey, System.currentTimeMillis());

            } else {
                // If the kept dialog is still visible, nothing is counted and it is not shown
                // again.
                if (!rateDialog.isShowing()) {
                    showRateCount++;
                    SharedPreferencesUtil.getInstance().setInt(allowShowRateKey, showRateCount);
                    SharedPreferencesUtil.getInstance().setLong(lastShowFeedTimeKey, System.currentTimeMillis());
                    rateDialog.show();
                }
            }
        } else {
            Logger.LogD(tag, "今日已经显示或用户显示超过三次");
        }
    }
}
