/*
 * Runnable that calls showBannerView on the adapter passed to its constructor.
 */
package com.jh.adapters;

 class ShowBannerRunnable implements Runnable {
 
    final MaxC2SBannerAdapter outer;
	ShowBannerRunnable(MaxC2SBannerAdapter outer){
    	this.outer = outer;
    }
	
	@Override
	public void run() {
		outer.showBannerView();
	}
	
}
