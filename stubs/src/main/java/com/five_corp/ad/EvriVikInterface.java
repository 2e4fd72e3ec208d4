// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): what every ad object is.
package com.five_corp.ad;

public interface EvriVikInterface {
    String getSlotId();
}
