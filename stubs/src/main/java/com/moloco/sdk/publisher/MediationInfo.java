// Stand-in for the Moloco SDK: the name of the mediation that runs the SDK.
package com.moloco.sdk.publisher;

public class MediationInfo {
    private final String name;

    public MediationInfo(String name) {
        this.name = name;
    }
}
