package app.listener;

/**
 * Told when the ad timeout settings change (AdConfig.notifyConfigListener).
 */
public interface ConfigListener {
    void onConfigUpdated();
}
