package app.facade;

import android.content.Context;

import com.common.route.packagecheck.IPackageCompleteCheckProvider;

import locator.ServiceLocator;

/**
 * Both checks return false without a provider. An app lacking the provider is treated as complete
 * and is never disabled here.
 */
public class PackageCheckHelper {
    /**
     * 判断 App Bundles 模式下安装是否完整
     * @param context 上下文对象
     * @return true - 缺少 split，无可用实现时返回 false
     */
    public static boolean isMissingRequiredSplits(Context context) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        IPackageCompleteCheckProvider provider = serviceLocator.getService(IPackageCompleteCheckProvider.class);
        if (provider != null) {
            return provider.isMissingRequiredSplits(context);
        }
        return false;

    }

    /**
     * 检查并禁用 App Bundles 安装不完整的应用
     *
     * @param context 上下文对象
     * @return true - 已禁用应用，无可用实现时返回 false
     */
    public static boolean disableAppIfMissingSplits(Context context){
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        IPackageCompleteCheckProvider provider = serviceLocator.getService(IPackageCompleteCheckProvider.class);
        if (provider != null) {
            // context is passed on to the provider unchanged.
            return provider.disableAppIfMissingRequiredSplits(context);
        }
        return false;
    }
}
