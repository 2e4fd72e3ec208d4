/*
 * Describes a companion-ad renderer that is also a CompanionController, AdRendererEvents and
 * UiComponent. bind receives UserEventService interaction data, getStateFlow exposes AdRenderState
 * values through a sYOwH_2, and release is declared alongside them.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.UiComponent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.AdRenderState;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.AdRendererEvents;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventService;

import kotlinx.coroutines.flow.sYOwH_2;

import org.jetbrains.annotations.NotNull;

public interface CompanionAdRenderer extends CompanionController, AdRendererEvents, UiComponent {
    void bind(@NotNull UserEventService.UserInteraction.InteractionData data);

    @NotNull
    sYOwH_2<AdRenderState> getStateFlow();

    void release();
}
