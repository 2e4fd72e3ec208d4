/*
 * Handles a purchase-history response from the Play billing client. On callbackExecutor, it turns
 * an OK record list into BillingInfo entries keyed by SKU. It then passes them, with
 * historyStorage and billingConfig.e(), to billingConfig.f().a. An empty returned map is saved
 * straight away. A non-empty one first triggers a SKU-details query for its keys on
 * workerExecutor, and saving is left to a callback held by a SkuDetailsProcessor registered in the
 * shared PendingListenerHolder.
 */
package app.purchase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import app.util.BillingInfo;
import app.util.SafeRunnable;
import app.util.TimeProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.yandex.metrica.billing_interface.e_2;
import com.yandex.metrica.impl.ob.b_2;
import com.yandex.metrica.impl.ob.i_2;
import com.yandex.metrica.impl.ob.j_2;
import com.yandex.metrica.impl.ob.l_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

class PurchaseHistoryProcessor implements PurchaseHistoryResponseListener {

    @NonNull
    private final i_2 historyStorage;
    /**
     * callbackExecutor runs response handling and listener removal, while workerExecutor only
     * issues the SKU-details query.
     */
    @NonNull
    private final Executor callbackExecutor;
    @NonNull
    private final Executor workerExecutor;
    @NonNull
    private final BillingClient billingClient;
    /**
     * Shared with every SkuDetailsProcessor created here; those listeners are added to it before
     * their query is posted.
     */
    @NonNull
    private final PendingListenerHolder resultListener;
    @NonNull
    private final j_2 billingConfig;
    @NonNull
    private final TimeProvider clock;
    /**
     * Drives the purchase type stored in each BillingInfo, the type of the SKU-details query, and
     * whether the INAPP-only step at the end of updatePurchaseHistory runs.
     */
    @NonNull
    private final String skuType;

    @VisibleForTesting
    PurchaseHistoryProcessor(
        @NonNull i_2 historyStorage,
        @NonNull Executor callbackExecutor,
        @NonNull Executor workerExecutor,
        @NonNull BillingClient billingClient,
        @NonNull j_2 billingConfig,
        @NonNull String skuType,
        @NonNull PendingListenerHolder resultListener,
        @NonNull TimeProvider clock
    ) {
        this.historyStorage = historyStorage;
        this.callbackExecutor = callbackExecutor;
        this.workerExecutor = workerExecutor;
        this.billingClient = billingClient;
        this.billingConfig = billingConfig;
        this.skuType = skuType;
        this.resultListener = resultListener;
        this.clock = clock;
    }

    @Override
    @UiThread
    public void onPurchaseHistoryResponse(
        @NonNull final BillingResult billingResult,
        @Nullable final List<PurchaseHistoryRecord> purchaseHistoryRecords
    ) {
        // Handling is handed to callbackExecutor, so this returns at once and the work runs on
        // that executor, not on the thread that delivered the response.
        callbackExecutor.execute(new SafeRunnable() {

            @Override
            public void runSafely() throws Throwable {

                PurchaseHistoryProcessor.this.handlePurchaseHistory(billingResult, purchaseHistoryRecords);
                // Removal comes after handling, so it is not reached if handlePurchaseHistory
                // throws.
                PurchaseHistoryProcessor.this.resultListener.removeListener(PurchaseHistoryProcessor.this);
            }
        });
    }

    @WorkerThread
    private void handlePurchaseHistory(
        @NonNull BillingResult billingResult,
        @Nullable final List<PurchaseHistoryRecord> purchaseHistoryRecords
    ) throws Throwable {
        // A non-OK code or a null list ends here with nothing stored; an OK empty list still runs
        // and saves an empty map.
        if (
            billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchaseHistoryRecords != null
        ) {
            final Map<String, BillingInfo> purchaseHistoryMap = buildPurchaseMap(purchaseHistoryRecords);
            final Map<String, BillingInfo> historyChanges = billingConfig.f()
                .a(historyStorage, purchaseHistoryMap, billingConfig.e());
            // An empty result saves at once; otherwise saving waits in a callback given to the
            // SKU-details listener.
            if (historyChanges.isEmpty()) {
                updatePurchaseHistory(purchaseHistoryMap, historyChanges);
            } else {
                querySkuDetails(historyChanges, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        PurchaseHistoryProcessor.this.updatePurchaseHistory(purchaseHistoryMap, historyChanges);
                        return null;
                    }
                });
            }
        }
    }

    @NonNull
    private Map<String, BillingInfo> buildPurchaseMap(@NonNull List<PurchaseHistoryRecord> purchaseHistoryRecords) {
        Map<String, BillingInfo> purchaseHistoryMap = new HashMap<String, BillingInfo>();
        // Entries are keyed by SKU, so if two records share a SKU, the later one in the list
        // replaces the earlier.
        for (PurchaseHistoryRecord purchaseHistoryRecord : purchaseHistoryRecords) {
            e_2 purchaseType = b_2.d(skuType);
            String sku = purchaseHistoryRecord.getSku();
            String purchaseToken = purchaseHistoryRecord.getPurchaseToken();
            long purchaseTime = purchaseHistoryRecord.getPurchaseTime();
            // sendTime starts at 0 and is set later by updatePurchaseHistory.
            purchaseHistoryMap.put(sku, new BillingInfo(purchaseType, sku, purchaseToken, purchaseTime, 0L));
        }
        return purchaseHistoryMap;
    }

    @VisibleForTesting
    protected void updatePurchaseHistory(
        @NonNull final Map<String, BillingInfo> purchaseHistoryMap,
        @NonNull final Map<String, BillingInfo> historyChanges
    ) {
        final l_2 purchaseInfoStorage = billingConfig.e();

        long testMilestone = System.currentTimeMillis();
        // Changed purchases get the current time, the others keep the stored one
        for (BillingInfo purchaseHistory : purchaseHistoryMap.values()) {
            if (historyChanges.containsKey(purchaseHistory.sku)) {
                purchaseHistory.sendTime = testMilestone;
            } else {
                // If nothing is stored for the SKU, sendTime keeps its 0. Example: with SKUs x and
                // y in the map and only x in historyChanges, x gets the current time, and y copies
                // its stored sendTime or stays 0.
                BillingInfo previousHistory = purchaseInfoStorage.a(purchaseHistory.sku);
                if (previousHistory != null) {
                    purchaseHistory.sendTime = previousHistory.sendTime;
                }
            }
        }

        // The whole map is saved, not just the changed entries, and only after every sendTime is
        // set.
        purchaseInfoStorage.a(purchaseHistoryMap);
        // This step runs only for INAPP queries and only when purchaseInfoStorage.a() returns
        // false.
        if (!purchaseInfoStorage.a() && BillingClient.SkuType.INAPP.equals(skuType)) {
            purchaseInfoStorage.b();
        }
    }

    private void querySkuDetails(
        @NonNull final Map<String, BillingInfo> historyChanges,
        @NonNull final Callable<Void> callback
    ) {
        // The query asks for exactly the keys of historyChanges.
        final SkuDetailsParams params = SkuDetailsParams.newBuilder()
            .setType(skuType)
            .setSkusList(new ArrayList<String>(historyChanges.keySet()))
            .build();
        final SkuDetailsProcessor querySkuDetailsListener = new SkuDetailsProcessor(
            skuType,
            callbackExecutor,
            billingClient,
            billingConfig,
            callback,
            historyChanges,
            resultListener
        );
        // Added before the worker runs, so the listener is already held while isReady is checked
        // and while a request is outstanding.
        resultListener.addListener(querySkuDetailsListener);

        workerExecutor.execute(new SafeRunnable() {
            @Override
            public void runSafely() throws Throwable {

                // Readiness is checked on the worker at run time, not when the params were built.
                if (billingClient.isReady()) {
                    billingClient.querySkuDetailsAsync(params, querySkuDetailsListener);
                } else {
                    // Not connected: release the listener without querying
                    callbackExecutor.execute(new SafeRunnable() {
                        @Override
                        public void runSafely() throws Throwable {
                            // Here the listener never reaches the client, so nothing in this
                            // method runs the callback, and updatePurchaseHistory is not reached
                            // from this path.
                            resultListener.removeListener(querySkuDetailsListener);
                        }
                    });
                }
            }
        });
    }
}
