package app.online;

/**
 * Gets the running total and the increment just added, both in seconds.
 */
public interface OnlineTimeListener {
    void onTimeUpdated(Long totalSeconds, int deltaSeconds);
}
