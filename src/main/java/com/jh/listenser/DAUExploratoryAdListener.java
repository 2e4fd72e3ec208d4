/*
 * Callbacks from an ad controller: close and load results naming the AdController, a video state
 * change, and a map of other platforms' second prices for an adapter.
 */
package com.jh.listenser;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.controllers.AdController;

import java.util.HashMap;

public interface DAUExploratoryAdListener {

	public void onAdClose(AdController adzExploratoryController);

	public void onAdLoadFail(String msg, AdController adzExploratoryController);

	public void onAdLoadSuccess(AdController adzExploratoryController);

	public void onVideoStateCallBack();

	public HashMap<String, Double> getOtherSecondPriceMap(AdController groupExploratoryController, DAUAdsAdapter adapter);
}
