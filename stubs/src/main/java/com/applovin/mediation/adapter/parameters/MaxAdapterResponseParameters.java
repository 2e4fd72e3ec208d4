// Stand-in for AppLovin MAX's parameters of an adapter's load or show: also the network's own
// placement id from the MAX setup (see MaxAdapterParameters).
package com.applovin.mediation.adapter.parameters;

public interface MaxAdapterResponseParameters extends MaxAdapterParameters {
    String getThirdPartyAdPlacementId();
}
