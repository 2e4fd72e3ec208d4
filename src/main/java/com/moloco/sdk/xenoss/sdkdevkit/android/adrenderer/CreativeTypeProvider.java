/*
 * Supplies a CreativeType, which may be null.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer;

import org.jetbrains.annotations.Nullable;

public interface CreativeTypeProvider {
    @Nullable
    CreativeType getCreativeType();
}
