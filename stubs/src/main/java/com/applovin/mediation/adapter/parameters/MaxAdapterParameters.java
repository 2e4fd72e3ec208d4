// Stand-in for AppLovin MAX's parameters of an adapter call: the MAX ad unit, the network's server
// parameters from the MAX setup, the user's consent (null when unknown) and test mode.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterParameters {
    String getAdUnitId();

    Bundle getServerParameters();

    Boolean hasUserConsent();

    boolean isTesting();
}
