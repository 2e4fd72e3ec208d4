/*
 * Holds two nullable strings, and either or both may be null. StabilityInferred records Compose's
 * stability inference, with no type parameters involved.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class VastTextPair {

    @Nullable
    public final String first;

    @Nullable
    public final String second;

    public VastTextPair(@Nullable String first, @Nullable String second) {
        this.first = first;
        this.second = second;
    }
}
