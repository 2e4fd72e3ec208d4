/*
 * Lazily creates one shared init manager whose platform init also prepares the icon cache, and it
 * reports init success only when that cache finishes.
 */
package com.jh.adapters;

import android.content.Context;

import com.ixnovio.api.icon.IconCache;

public class AdvApiInitManager extends AppBaseInitManager {

	private volatile static AdvApiInitManager instance;


	public static AdvApiInitManager getInstance() {
		if (instance == null) {
			synchronized (AdvApiInitManager.class) {
				if (instance == null) {
					instance = new AdvApiInitManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void initPlatforSDK(Context ctx) {
		super.initPlatforSDK(ctx);
		// OnInitSuccess runs from the cache's finish callback, not right after
		// super.initPlatforSDK.
		IconCache.getInstance().initCache(ctx, new IconCache.OnFinishListener() {

			@Override
			public void onFinish() {
				log("init finish");
				OnInitSuccess("");
			}
		});
	}
}
