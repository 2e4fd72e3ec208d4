/*
 * Static entry points that forward each call to the UattConfigManager singleton. Its constructor
 * runs on the first call through any of them and reads the current and last-saved app versions.
 */
package uatt;

public class UattFacade {

    /**
     * 获取uatt数据
     */
    public static String getUatt() {
        return UattConfigManager.getInstance().getUatt();
    }

    /**
     * uatt的配置结果通知
     * @param callback 回调
     */
    public static void registerCallback(UattResultCallback callback) {
        UattConfigManager.getInstance().registerCallback(callback);
    }

    /**
     * 启动uatt配置请求
     */
    public static void requestConfig() {
        UattConfigManager.getInstance().requestConfig();
    }

    /**
     * 设置是否支持uatt
     * @param uatt 是否支持
     */
    public static void setSupportUatt(boolean uatt) {
        UattConfigManager.getInstance().setSupportUatt(uatt);
    }
}
