/*
 * Receives callbacks from a VideoPlayer about buffering, progress and the lifecycle of its
 * SurfaceHolder or SurfaceTexture. It also hears when the player's view is attached, detached,
 * paused, resumed, ready or changes state. Every method takes the player as its first argument, so
 * one listener can serve several players.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

public interface VideoPlayerListener {
    void onBufferChanged(VideoPlayer videoPlayer, int percent);

    void onBufferChangedWithFlag(VideoPlayer videoPlayer, int percent, boolean flag);

    void onProgressChanged(VideoPlayer videoPlayer, int progress);

    void onSurfaceAvailable(VideoPlayer videoPlayer, SurfaceHolder surfaceHolder);

    void onSurfaceDestroyed(VideoPlayer videoPlayer, SurfaceHolder surfaceHolder);

    void onTextureAvailable(VideoPlayer videoPlayer, SurfaceTexture surfaceTexture);

    void onTextureDestroyed(VideoPlayer videoPlayer, SurfaceTexture surfaceTexture);

    void onViewAttached(VideoPlayer videoPlayer, View view);

    void onViewDetached(VideoPlayer videoPlayer, View view);

    void onViewPaused(VideoPlayer videoPlayer, View view);

    void onViewReady(VideoPlayer videoPlayer, View view);

    void onViewResumed(VideoPlayer videoPlayer, View view);

    void onViewStateChanged(VideoPlayer videoPlayer, View view, boolean firstFlag, boolean secondFlag);
}
