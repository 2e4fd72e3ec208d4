package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.fendarel.service.IProvider;

/**
 * Gifts given to the player from the pay server.
 */
public interface GivenGiftProvider extends IProvider {

    void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback);

    void upSendGivenGiftResult(String orderNoArr);
}
