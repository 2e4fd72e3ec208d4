// Stand-in for the Amazon Publisher Services (APS) SDK: a bid won for one slot; its bid info fetches the
// placeholder ad.
package com.amazon.device.ads;

public class DTBAdResponse {
    final DTBAdSize size;
    final String pricePoint;
    final String bidInfo;
    private final String crid;

    DTBAdResponse(DTBAdSize size, String pricePoint, String bidInfo, String crid) {
        this.size = size;
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
        this.crid = crid;
    }

    public String getCrid() {
        return crid;
    }
}
