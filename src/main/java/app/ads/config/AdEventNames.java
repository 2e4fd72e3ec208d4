/*
 * Lists the ad lifecycle event names, from request to show and click errors, plus a schema version
 * number. Both are public static and not final, so any code can reassign them.
 */
package app.ads.config;

/**
 * 广告事件名称配置类
 * 用于定义预设的广告相关事件名称
 */
public class AdEventNames {
    public static int eventSchemaVersion = 4;

    /**
     * 广告相关事件名称列表，涵盖从请求到错误的事件
     */
    public static String[] eventNames = {
            "dbt_ad_request",          // 广告请求事件
            "dbt_ad_success",          // 广告加载成功事件
            "dbt_ad_show",             // 广告展示事件
            "dbt_ad_click",            // 广告点击事件
            "dbt_ad_showTimeOut",      // 广告展示超时事件
            "dbt_ad_videoComplete",    // 视频播放完成事件
            "dbt_ad_requestError",     // 广告请求错误事件
            "dbt_ad_showError"         // 广告展示错误事件
    };
}
