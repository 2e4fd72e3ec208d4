/*
 * Stores the executors and billing collaborators passed to the constructor, and opens a Play
 * Billing client connection when asked. A listener must be stored with a(i_2?) before b() is
 * called. b() then switches to the UI executor, builds a client with pending purchases enabled,
 * and hands the listener, the client and this connector to the state listener. The other getters
 * return the constructor values unchanged.
 */
package app.billing

import android.content.Context
import androidx.annotation.WorkerThread
import com.android.billingclient.api.BillingClient
import com.yandex.metrica.billing.v4.library.BillingClientStateListenerImpl
import com.yandex.metrica.billing.v4.library.PurchasesUpdatedListenerImpl
import com.yandex.metrica.impl.ob.i_2
import com.yandex.metrica.impl.ob.j_2
import com.yandex.metrica.impl.ob.k_2
import com.yandex.metrica.impl.ob.l_2
import com.yandex.metrica.impl.ob.m_2
import com.yandex.metrica.impl.ob.n_2
import com.yandex.metrica.impl.ob.o_2
import utils.TaskRunnable
import java.util.concurrent.Executor

class BillingConnector(
    private val context: Context,
    private val workerExecutor: Executor,
    private val uiExecutor: Executor,
    billingInfoStorage: n_2,
    private val billingInfoSender: m_2,
    private val billingInfoManager: l_2,
    private val updatePolicy: o_2
) : k_2, j_2 {

    private var billingListener: i_2? = null

    // Builds a billing client on the UI executor and connects it, if a listener has been set.
    @WorkerThread
    override fun b() {
        // If no listener has been stored, b() returns without building a client.
        billingListener?.let { listener ->
            uiExecutor.execute(object : TaskRunnable() {
                override fun runTask() {
                    val client = BillingClient.newBuilder(context)
                        .setListener(PurchasesUpdatedListenerImpl())
                        .enablePendingPurchases()
                        .build()
                    // The client is passed to the state listener together with the listener and
                    // this connector.
                    client.startConnection(BillingClientStateListenerImpl(listener, client, this@BillingConnector))
                }
            })
        }
    }

    override fun a(): Executor = workerExecutor

    override fun c(): Executor = uiExecutor

    override fun d(): m_2 = billingInfoSender

    override fun e(): l_2 = billingInfoManager

    override fun f(): o_2 = updatePolicy

    @Synchronized
    override fun a(billingListener: i_2?) {
        this.billingListener = billingListener
    }
}
