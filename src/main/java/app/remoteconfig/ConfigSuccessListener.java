/*
 * Callback type that RemoteConfigHelper passes to ConfigManager's add and remove methods.
 */
package app.remoteconfig;

/**
 * 配置成功状态监听器接口
 * 用于接收远程配置加载成功后的回调通知
 */
public interface ConfigSuccessListener {
    void onConfigSuccess();
}
