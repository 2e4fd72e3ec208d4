/*
 * An AdRenderer with playback controls: pause, play, stop and setting a width and height.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.AdRenderer;

public interface LinearAdPlayer extends AdRenderer {
    void pause();

    void play();

    void setSize(int width, int height);

    void stop();
}
