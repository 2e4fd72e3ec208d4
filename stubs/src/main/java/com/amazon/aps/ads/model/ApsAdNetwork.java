// Stand-in for the Amazon Publisher Services (APS) SDK: the mediation a bid request is made for.
package com.amazon.aps.ads.model;

public enum ApsAdNetwork {
    MAX
}
