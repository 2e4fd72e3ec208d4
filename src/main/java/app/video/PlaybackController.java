/*
 * Declares the controls for a video player: preparing a source, play, pause, seek, restart, reset
 * and release, plus queries of position, duration, size and state. Four nested interfaces describe
 * listeners for errors, mute changes, playback lifecycle, and buffering and progress.
 * getPlayerView links the controller to its VideoPlayer view. Setters exist here for the error,
 * mute and progress listeners, but not for PlaybackListener.
 */
package app.video;

import app.media.VideoInfo;

import com.bykv.vk.openvk.Kjv.Kjv.Kjv.GNk.GNk;

public interface PlaybackController {

    public interface ErrorListener {
        void onError(int what, int extra);
    }

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    public interface PlaybackListener {
        void onComplete();

        void onPause();

        void onProgress(long position, long duration);

        void onResume();

        void onStart();
    }

    public interface ProgressListener {
        void onBufferUpdate(long position, int percent);

        void onPrepared();

        void onSeekComplete(long position, int flag);

        void onTimeUpdate(long position, long duration);
    }

    long getBufferedPosition();

    long getCurrentPosition();

    long getDuration();

    long getElapsedTime();

    VideoInfo getVideoInfo();

    VideoPlayer getPlayerView();

    int getVideoHeight();

    int getVideoWidth();

    boolean isCompleted();

    boolean isLooping();

    boolean isPlaying();

    boolean isPrepared();

    boolean isReleased();

    void pause();

    /**
     * prepare reports a boolean result, while setDataSource takes the same source type and returns
     * nothing.
     */
    boolean prepare(GNk source);

    void play();

    void releasePlayer();

    void reset();

    void restart(boolean flag);

    void seekTo(long position);

    void setAudioState(boolean enabled, int state);

    void setDataSource(GNk source);

    void setErrorListener(ErrorListener errorListener);

    void setFullScreen(boolean fullScreen);

    void setMuteListener(MuteListener muteListener);

    void setMuted(boolean muted);

    void setPlayWhenReady(boolean playWhenReady);

    /**
     * This method takes a ProgressListener; no setter in this interface accepts a
     * PlaybackListener.
     */
    void setPlayerListener(ProgressListener progressListener);

    void setPreviewPosition(long position);

    void setStartPosition(long position);

    void setTrackOption(boolean enabled, String option);
}
