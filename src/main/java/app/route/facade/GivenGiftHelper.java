/*
 * Queries given gifts and reports the send result through the GivenGiftProvider the Router returns
 * on each call; the result report is dropped when no provider exists.
 */
package app.route.facade;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.fendarel.Router;

import java.util.ArrayList;

public class GivenGiftHelper {

    public static void getQryGivenGift(GetGivenGiftCallback callback) {
        GivenGiftProvider provider = Router.getInstance().getSingleProvider(GivenGiftProvider.class);
        if (provider == null) {
            if (callback != null) {
                // With no provider the callback still receives an empty, non-null list, so the
                // caller is not left waiting.
                callback.onGivenGiftCallback(new ArrayList<>());
            }
            return;
        }
        provider.getQryGivenGift(callback);
    }

    public static void upSendGivenGiftResult(String result) {
        GivenGiftProvider provider = Router.getInstance().getSingleProvider(GivenGiftProvider.class);
        if (provider != null) {
            provider.upSendGivenGiftResult(result);
        }
    }
}
