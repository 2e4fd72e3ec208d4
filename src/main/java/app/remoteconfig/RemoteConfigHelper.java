/*
 * Exposes the ConfigManager singleton through static methods. They cover reading single or all
 * values, starting sync or refresh, managing success listeners, and reading sync state, server
 * time and zone, cache code and result hash. Almost every method delegates in a single call. Only
 * getVersionedConfig adds logic: it returns a value only when the app version stored in the config
 * matches the running app's version.
 */
package app.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import app.onlineconfig.ConfigManager;

import com.common.common.utils.AppVersionHelper;

import java.util.Map;

/**
 * 远程配置助手类
 * 负责管理应用的远程配置参数，提供配置获取、刷新和监听功能
 */
public class RemoteConfigHelper {
    /**
     * 检查版本号，获取配置参数
     *
     * @param context   上下文对象
     * @param configKey 要获取的配置键名
     * @return 对应配置键的值，版本不匹配时返回空字符串
     */
    public static String getVersionedConfig(Context context, String configKey) {
        try {
            // The stored app version is itself a config entry, read through the same getConfig
            // path as any other key.
            String cachedVersion = getConfig("c_appVer");
            // The two strings are compared with equals, so this formatted version must be written
            // the same way as c_appVer, or every versioned lookup returns empty.
            String currentVersion = AppVersionHelper.getInstance().getFormattedVersion(context);

            // 检查版本号是否匹配，不匹配则返回空
            boolean versionMismatch = TextUtils.isEmpty(cachedVersion)
                    || TextUtils.isEmpty(currentVersion)
                    || !currentVersion.equals(cachedVersion);

            // Example: stored 1.4.0 and current 1.4.0 return the value for configKey. A stored
            // 1.3.0, or either side empty, returns an empty string, so values written for another
            // build are withheld.
            return versionMismatch ? "" : getConfig(configKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown above; the caller then gets an empty string
        // instead of an error.
        return "";
    }

    /**
     * 开始同步配置（每30分钟一次）
     */
    public static void fetchConfig() {
        ConfigManager.getInstance().startSync();
    }

    /**
     * 获取指定键的配置值
     *
     * @param key 配置项的键名
     * @return 配置项的值
     */
    public static String getConfig(String key) {
        return ConfigManager.getInstance().getConfig(key);
    }

    /**
     * 添加配置成功状态监听器
     *
     * @param listener 配置成功回调接口
     */
    public static void addConfigSuccessListener(ConfigSuccessListener listener) {
        ConfigManager.getInstance().addConfigSuccessListener(listener);
    }

    /**
     * 调用配置管理器的clearListeners
     */
    public static void resetConfig() {
        ConfigManager.getInstance().clearListeners();
    }

    /**
     * 刷新配置数据
     */
    public static void refreshConfig() {
        ConfigManager.getInstance().refreshConfig();
    }

    /**
     * 获取原始配置的缓存代码
     *
     * @return 配置缓存的代码字符串
     */
    public static String getRawConfig() {
        return ConfigManager.getInstance().getCacheCode();
    }

    /**
     * 移除配置成功状态监听器
     *
     * @param listener 要移除的配置成功回调接口
     */
    public static void removeConfigSuccessListener(ConfigSuccessListener listener) {
        ConfigManager.getInstance().removeConfigSuccessListener(listener);
    }

    /**
     * 将配置键交给配置管理器的reportKey处理
     *
     * @param key 配置项的键名
     */
    public static void removeConfig(String key) {
        ConfigManager.getInstance().reportKey(key);
    }

    /**
     * 获取所有配置参数
     *
     * @return 包含所有配置项的映射
     */
    public static Map<String, String> getAllConfigs() {
        return ConfigManager.getInstance().getAllParams();
    }

    /**
     * 获取配置最后更新时间
     *
     * @return 最后更新的时间
     */
    public static long getLastUpdateTime() {
        return ConfigManager.getInstance().getLastSyncTime();
    }

    /**
     * 本次启动后是否已同步到新配置
     */
    public static boolean getHasFetchedNewConfigAtLaunch() {
        return ConfigManager.getInstance().hasSyncedThisLaunch();
    }

    /**
     * 服务器当前时间（毫秒），尚未收到服务器时间时为0
     */
    public static long getDynamicServerTime() {
        return ConfigManager.getInstance().getServerTime();
    }

    /**
     * 服务器时区
     */
    public static String getExactServerTimeZone() {
        return ConfigManager.getInstance().getServerZone();
    }

    /**
     * 检查配置是否已准备就绪
     *
     * @return 配置是否可用
     */
    public static boolean isConfigReady() {
        return ConfigManager.getInstance().isReady();
    }

    /**
     * 获取配置版本号
     *
     * @return 当前配置的版本标识
     */
    public static String getConfigVersion() {
        return ConfigManager.getInstance().getResultHash();
    }
}
