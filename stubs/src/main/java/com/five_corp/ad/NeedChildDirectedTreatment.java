// Stand-in for the FIVE (LINE) ad SDK (not served by a registry; cannot run on this host): child-directed setting.
package com.five_corp.ad;

public enum NeedChildDirectedTreatment {
    UNSPECIFIED, FALSE, TRUE
}
