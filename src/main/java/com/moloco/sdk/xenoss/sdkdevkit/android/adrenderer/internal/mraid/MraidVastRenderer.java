/*
 * Joins AdRenderer and AdRendererEvents into one type and declares no members of its own.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.AdRenderer;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.AdRendererEvents;

public interface MraidVastRenderer extends AdRenderer, AdRendererEvents {
}
