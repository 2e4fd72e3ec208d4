/*
 * Keeps one default MediaConfig built from fixed values. getDefaultConfig returns that same shared
 * instance on every call.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import org.jetbrains.annotations.NotNull;

public final class MediaConfigHolder {

    @NotNull
    public static final MediaConfig defaultConfig = new MediaConfig(512000, false, 1.0, 209715200);

    @NotNull
    public static final MediaConfig getDefaultConfig() {
        return defaultConfig;
    }

}
