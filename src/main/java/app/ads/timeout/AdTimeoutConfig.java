/*
 * Holds four ad timeout values as static fields: splash, reward, brand and other. applyConfig
 * overwrites them from a JSON object and the getters read them back. The class also keeps one
 * FileStore, and notifyListener calls its clear method; that call does nothing until setListener
 * has supplied a store.
 */
package app.ads.timeout;

import download.files.FileStore;

import org.json.JSONObject;

/**
 * 广告超时时间配置类
 * 用于管理不同类型广告的超时阈值
 */
public class AdTimeoutConfig {
  public static int rewardTimeout = 10;
  public static int otherTimeout = 10;
  public static int splashTimeout = 10;
  public static int brandTimeout = 10;

  private static FileStore listener;

  /**
   * 设置监听器
   */
  public static void setListener(FileStore listener) {
    AdTimeoutConfig.listener = listener;
  }

  public static int getSplashTimeout() {
    return splashTimeout;
  }

  public static int getBrandTimeout() {
    return brandTimeout;
  }

  public static int getOtherTimeout() {
    return otherTimeout;
  }

  /**
   * 通知已设置的监听器（调用其clear方法）
   */
  public static void notifyListener() {
    if (listener != null) {
      listener.clear();
    }
  }

  /**
   * 获取激励广告超时时间
   */
  public static int getRewardTimeout() {
    return rewardTimeout;
  }

  /**
   * 应用广告超时配置参数
   * 缺省或为负数的配置值使用默认值10
   */
  public static void applyConfig(JSONObject config) {
    // A null config returns early and leaves whatever values were set before.
    if (config == null) return;

    try {
      // optInt gives 10 for a missing or non-numeric key. Each field is replaced, so a key left
      // out of a later config falls back to 10 instead of keeping its earlier value; zero is kept
      // as is.
      splashTimeout = config.optInt("splash", 10);
      rewardTimeout = config.optInt("reward", 10);
      brandTimeout = config.optInt("brand", 10);
      otherTimeout = config.optInt("other", 10);

      // 参数合法性校验，负数转换为默认值
      if (splashTimeout < 0) splashTimeout = 10;
      if (rewardTimeout < 0) rewardTimeout = 10;
      if (brandTimeout < 0) brandTimeout = 10;
      if (otherTimeout < 0) otherTimeout = 10;
    } catch (Throwable error) {
      // 忽略解析异常
      error.getMessage();
    }
  }
}
