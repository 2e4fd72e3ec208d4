/*
 * Asks the IPackageCompleteCheckProvider from the Router whether required splits are missing and
 * whether to disable the app. Both checks answer false when no provider exists, so an app without
 * one is treated as complete and is never disabled here.
 */
package app.route.facade;

import android.content.Context;

import com.common.route.packagecheck.IPackageCompleteCheckProvider;
import com.fendarel.Router;

public class PackageCompleteCheckHelper {

    /**
     * 如果缺少所需的分包（splits），禁用应用程序
     *
     * @param context 应用程序上下文
     * @return 如果应用程序被禁用，则返回true；否则返回false
     */
    public static boolean disableAppIfMissingRequiredSplits(Context context) {
        IPackageCompleteCheckProvider singleProvider = Router.getInstance().getSingleProvider(IPackageCompleteCheckProvider.class);
        if (singleProvider == null) {
            // false here means the app keeps running.
            return false;
        }
        return singleProvider.disableAppIfMissingRequiredSplits(context);
    }

    /**
     * 检查是否缺少所需的分包。
     *
     * @param context 应用程序上下文
     * @return 如果缺少所需的分包，则返回true；否则返回false。
     */
    public static boolean isMissingRequiredSplits(Context context) {
        IPackageCompleteCheckProvider singleProvider = Router.getInstance().getSingleProvider(IPackageCompleteCheckProvider.class);
        if (singleProvider == null) {
            // Reports no missing splits, even though nothing was actually checked.
            return false;
        }
        return singleProvider.isMissingRequiredSplits(context);
    }
}
