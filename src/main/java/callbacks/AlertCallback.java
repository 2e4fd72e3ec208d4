/*
 * When the action is dismissed, gets the presenter for the stored host from Host and calls its
 * show method.
 */
package callbacks;

import action.ActionCallback;

public final class AlertCallback extends ActionCallback {
    final Host host;
    AlertCallback(Host host) {
        this.host = host;
    }

    @Override
    public void onDismissed() {
        Host.getPresenter(host).show();
    }
}
