/*
 * Forwards an ad object and its auction result to the given handler with the success callback,
 * always passing null as the fourth argument.
 */
package auction;

import com.google.ads.mediation.bidmachine.common.auction.AuctionResultHandler;

import io.bidmachine.models.AuctionResult;

public final class AuctionResultDispatcher {

    public static void dispatchAuctionResult(
            AuctionResultHandler handler,
            Object adObject,
            AuctionResult auctionResult,
            AuctionResultHandler.SuccessCallback successCallback) {
        handler.onHandle(adObject, auctionResult, successCallback, null);
    }
}
