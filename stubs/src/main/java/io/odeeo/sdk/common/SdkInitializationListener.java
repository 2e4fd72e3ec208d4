// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): init result.
package io.odeeo.sdk.common;

public interface SdkInitializationListener {
    void onInitializationSucceed();

    void onInitializationFailed(int errorCode, String message);
}
