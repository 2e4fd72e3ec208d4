/*
 * Runs endConnection on the owner's billing client; the owner is fixed at construction.
 */
package app.billing;

public final class EndConnectionTask extends app.util.SafeRunnable {
    @Override
    public void runSafely() {
        this.owner.getBillingClient().endConnection();
    }

    final BillingListenerRegistry owner;

    EndConnectionTask(BillingListenerRegistry owner) {
        this.owner = owner;
    }
}
