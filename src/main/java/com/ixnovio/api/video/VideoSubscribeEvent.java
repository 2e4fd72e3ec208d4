package com.ixnovio.api.video;

/**
 * What VideoAct posts on the EventBus to the view that started it.
 */
public enum VideoSubscribeEvent {
    clickEvent, closeEvent, completeEvent
}
