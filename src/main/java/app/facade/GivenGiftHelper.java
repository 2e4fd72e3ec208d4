/*
 * Static facade for given gift packs that looks up a GivenGiftProvider on each call, either to
 * report a result or to query the available packs.
 */
package app.facade;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;

import java.util.ArrayList;

import locator.ServiceLocator;

/**
 * 赠送礼包
 */
public class GivenGiftHelper {

    /**
     * 上报结果
     * @param networkData 结果数据
     */
    public static void reportGivenGiftResult(String networkData) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        GivenGiftProvider provider = serviceLocator.getService(GivenGiftProvider.class);
        if (provider != null) {
          provider.upSendGivenGiftResult(networkData);
        }
    }

    /**
     * 获取礼包数据，无可用实现时回调空列表
     */
    public static void queryGivenGift(GetGivenGiftCallback callback) {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        GivenGiftProvider provider = serviceLocator.getService(GivenGiftProvider.class);
        // Without a provider the query still completes: a non-null callback receives a new empty
        // list, so callers see no gifts rather than no reply.
        if (provider == null){
            if (callback != null){
                callback.onGivenGiftCallback(new ArrayList<>());
            }
        } else {
            // With a provider the callback, even a null one, is handed over unchanged.
            provider.getQryGivenGift(callback);
        }
    }
}
