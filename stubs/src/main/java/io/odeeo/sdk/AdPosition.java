// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): icon positions.
package io.odeeo.sdk;

public final class AdPosition {
    private AdPosition() {
    }

    public enum IconPosition {
        Centered, TopLeft, TopRight, BottomLeft, BottomRight
    }
}
