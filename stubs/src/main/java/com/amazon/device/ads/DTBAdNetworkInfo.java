// Stand-in for the Amazon Publisher Services (APS) SDK: names the mediation that asks for a bid.
package com.amazon.device.ads;

import com.amazon.aps.ads.model.ApsAdNetwork;

public class DTBAdNetworkInfo {
    private final String network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network.name();
    }

    public DTBAdNetworkInfo(ApsAdNetwork network) {
        this.network = network.name();
    }

    public String getAdNetworkName() {
        return network;
    }
}
