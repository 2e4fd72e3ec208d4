package com.ixnovio.api.config.bean;

/**
 * The root of the offline house-ad config (AdsCfg.json), read by Gson in AdvApiOfflineAdsManager.
 * The callers only test it for null, so it holds no members yet.
 */
public class ConfigRootBean {
}
