/*
 * A UiComponent that also exposes a non-null list of UserEventService UiElement items.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui;

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventService;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface UiElementsProvider extends UiComponent {
    @NotNull
    List<UserEventService.UserInteraction.UiElement> getItems();
}
