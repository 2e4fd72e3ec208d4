/*
 * Tracks the listeners tied to one billing client and ends that client's connection once none are
 * left.
 */
package app.billing

import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import com.android.billingclient.api.BillingClient

internal class BillingListenerRegistry @JvmOverloads constructor(
    val billingClient: BillingClient,
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
) {

    /**
     * Because this is a set, adding the same listener twice keeps one entry, and a single remove
     * drops it.
     */
    private val listeners: MutableSet<Any> = mutableSetOf()

    @WorkerThread
    fun addListener(listener: Any) {
        listeners.add(listener)
    }

    // Once the last listener is gone, the connection is ended on the main thread.
    @WorkerThread
    fun removeListener(listener: Any) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            // This is posted on every removal that leaves the set empty, including removal of a
            // listener that was never added.
            mainHandler.post(EndConnectionTask(this))
        }
    }
}
