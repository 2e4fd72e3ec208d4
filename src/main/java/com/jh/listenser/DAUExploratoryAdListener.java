package com.jh.listenser;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.controllers.GroupExploratoryController;

import java.util.HashMap;

/**
 * Callbacks from a GroupExploratoryController to its owner. The owner also supplies per-adapter
 * price maps keyed by string.
 */
public interface DAUExploratoryAdListener {

	public void onAdClose(GroupExploratoryController adzExploratoryController);

	public void onAdLoadFail(String msg, GroupExploratoryController adzExploratoryController);

	public void onAdLoadSuccess(GroupExploratoryController adzExploratoryController);

	public void onVideoStateCallBack();

	public HashMap<String, Double> getOtherSecondPriceMap(GroupExploratoryController groupExploratoryController, DAUAdsAdapter adapter);
}
