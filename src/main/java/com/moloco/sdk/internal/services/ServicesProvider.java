/*
 * Supplies screen and device information; invoke is deprecated in favour of screenInfo.
 */
package com.moloco.sdk.internal.services;

import org.jetbrains.annotations.NotNull;

public interface ServicesProvider {

    @kotlin.Deprecated(message = "Use screenInfo() instead")
    @NotNull
    ScreenInfo invoke();

    @NotNull
    public ScreenInfo screenInfo();

    @NotNull
    public DeviceInfo deviceInfo();
}
