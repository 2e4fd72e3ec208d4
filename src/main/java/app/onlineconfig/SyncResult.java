/*
 * Mutable pair of flags that a sync returns: success and applied.
 */
package app.onlineconfig;

class SyncResult {
    public boolean success;
    public boolean applied;

    public SyncResult(boolean success, boolean applied) {
        this.success = success;
        this.applied = applied;
    }
}
