/*
 * Reports ad and purchase revenue through a ReportAppPurchaseProvider held by a lazily created
 * singleton. Building the singleton both looks up the provider and calls init, so the provider is
 * initialised once as a side effect of the first getInstance.
 */
package app.facade;

import com.common.route.report.ReportAppPurchaseProvider;

import locator.ServiceLocator;

public class PurchaseReporter {
    private static volatile PurchaseReporter instance;
    private static ReportAppPurchaseProvider provider;

    private PurchaseReporter() {
        provider = ServiceLocator.getInstance().getService(ReportAppPurchaseProvider.class);
        init();
    }

    public static PurchaseReporter getInstance() {
        if (instance == null) {
            synchronized (PurchaseReporter.class) {
                if (instance == null) {
                    instance = new PurchaseReporter();
                }
            }
        }
        return instance;
    }

    public void reportAdsAndPayRevenue(float revenue) {
        if (provider != null) {
            provider.reportAdsAndPayRevenue(revenue);
        }
    }

    /**
     * The constructor already runs this. Calling it explicitly forwards to provider.init again.
     */
    public void init() {
        if (provider != null) {
            provider.init();
        }
    }

    public void reportAdsRevenue(float revenue, int platform, String countryCode, String currency, int revenueSource) {
        if (provider != null) {
            provider.reportAdsRevenue(revenue, platform, countryCode, currency, revenueSource);
        }
    }

}
