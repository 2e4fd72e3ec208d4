/*
 * Declares payment operations: verification codes, order creation and verification, payment
 * submission and reporting, cancellation, and several queries. Every method returns void and hands
 * its outcome to a callback argument, whose type parameter names the response class it carries.
 * The interface itself requires no particular call order.
 */
package pay;

import android.content.Context;

import com.common.pay.NetResultBean;
import com.common.pay.PayQryFixOrderOut;
import com.common.pay.PayVerifyOrderNoResponse;
import com.common.pay.ResultCallback;
import com.common.pay.VerifyCallback;
import com.common.pay.bean.PayQryPendingOrderOutV3;
import com.common.pay.response.PayQryRefundProductOut;

public interface PayService {
    void requestVerifyCode(String sessionId, String userId, String requestCode,
                                  String spCode, String productId, ResultCallback<NetResultBean> callback);

    void createOrder(String sessionId, String userId, String tradeNo, String productId,
                            int amount, String accountName, String productName, float extData, String currency,
                            String payChannel, int amountRate, ResultCallback<NetResultBean> callback);

    /**
     * Only verifyOrder reports through a VerifyCallback instead of a ResultCallback.
     */
    void verifyOrder(String sessionId, String userId, String payChannelId, String tradeNo,
                            int payType, String nonce, int verifyType, String verifyCode,
                            VerifyCallback<PayVerifyOrderNoResponse> callback);

    void queryFixOrder(Context context, ResultCallback<PayQryFixOrderOut> callback);

     /**
      * The raw ResultCallback leaves the delivered result type open, unlike the typed callbacks
      * elsewhere.
      */
     void submitPayment(Context context, String transaction, String paySessionId, String action, float price, String currency, String payChannel, String accountName, ResultCallback callback);

     void reportPayment(final String tradeNo, final String googleOrderId, final String sessionId,
                                       ResultCallback<NetResultBean> callback);

     void cancelOrder(String tradeNo, ResultCallback<NetResultBean> callback);

     void queryPendingOrder( Context context,ResultCallback<PayQryPendingOrderOutV3> callback);
    void queryRefundProduct(Context context, ResultCallback<PayQryRefundProductOut> callback);

    void queryOrder(String orderId, int type, ResultCallback callback);
}
