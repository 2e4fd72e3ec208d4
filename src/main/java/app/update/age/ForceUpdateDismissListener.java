/*
 * Runs when the force-upgrade dialog closes: it reports the jump event, then opens a market page.
 * The page is for the app named by the manager's upgradeAppId when that is non-empty, and
 * otherwise for the current app; the id is the one read when startCheck scheduled the dialog.
 */
package app.update.age;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.MarketLauncher;

class ForceUpdateDismissListener implements DialogInterface.OnDismissListener {
    final ShowDialogRunnable runnable;

    ForceUpdateDismissListener(ShowDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        runnable.manager.reportJumpEvent();
        if (!TextUtils.isEmpty(runnable.manager.upgradeAppId)) {
            Logger.LogD(ForceUpdateManager.getTag(), "onDismiss: 跳转指定的页面 " + runnable.manager.upgradeAppId);
            MarketLauncher.openMarketApp(runnable.activity, runnable.manager.upgradeAppId, CommonUtil.getChannelApp(), false);
        } else {
            Logger.LogD(ForceUpdateManager.getTag(), "onDismiss:  跳转自己的商店页面 ");
            MarketLauncher.openMarketForCurrentApp(runnable.activity);
        }
    }
}
