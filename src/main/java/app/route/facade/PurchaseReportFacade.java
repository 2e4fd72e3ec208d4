/*
 * Singleton that reports ad and payment revenue through a ReportAppPurchaseProvider looked up once
 * when the instance is built.
 */
package app.route.facade;

import com.common.route.report.ReportAppPurchaseProvider;
import com.fendarel.Router;

public class PurchaseReportFacade {

    private static ReportAppPurchaseProvider provider;
    private static volatile PurchaseReportFacade instance;

    private PurchaseReportFacade() {
        provider = Router.getInstance().getSingleProvider(ReportAppPurchaseProvider.class);
        // Runs provider init during construction, so the first getInstance call already
        // initializes the provider.
        init();
    }

    public static PurchaseReportFacade getInstance() {
        if (instance == null) {
            synchronized (PurchaseReportFacade.class) {
                if (instance == null) {
                    instance = new PurchaseReportFacade();
                }
            }
        }
        return instance;
    }


    /**
     * Public as well, so calling it again runs provider.init a second time; nothing here prevents
     * repeats.
     */
    public void init(){
        if (null != provider){
            provider.init();
        }
    }

    public void reportAdsRevenue(float priceMoney, int extAdType, String placement, String adNetwork, int adPrecision){
        if (null != provider){
            // Values pass through untouched; the ad type and precision codes are read by the
            // provider.
            provider.reportAdsRevenue(priceMoney, extAdType, placement, adNetwork, adPrecision);
        }
    }

    public void reportAdsAndPayRevenue(float payment){
        if (null != provider){
            provider.reportAdsAndPayRevenue(payment);
        }
    }
}
