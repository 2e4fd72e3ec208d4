// Stand-in for the InMobi SDK's init callback (the SDK is not served by a registry here).
package com.inmobi.sdk;

import androidx.annotation.Nullable;

public interface SdkInitializationListener {
    /** Null error on success. */
    void onInitializationComplete(@Nullable Error error);
}
