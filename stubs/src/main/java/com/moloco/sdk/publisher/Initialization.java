// Stand-in for the Moloco SDK: how initialization ended.
package com.moloco.sdk.publisher;

public enum Initialization {
    SUCCESS,
    FAILURE
}
