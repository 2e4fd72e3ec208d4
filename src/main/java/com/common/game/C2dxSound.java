/*
 * Plays the game's sound effects through one SoundPool of at most five streams, with each path
 * loaded once and its sample id cached. playEffect loads a path on demand; until the pool's load
 * callback marks the sample as loaded, the play's arguments wait in pendingPlays and
 * onLoadComplete replays them. play turns gain, pan and the shared effectsVolume into left and
 * right volumes, and records each started stream with its raw gain and pan so setEffectsVolume can
 * rescale the streams still tracked. Every method that touches the maps is synchronized on the
 * instance, the load callback included; end clears all state and releases the pool.
 */
package com.common.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.common.common.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's sound effects over Android's SoundPool. A path is a file path when it starts with
 * "/", otherwise the name of an asset. An effect played before it has loaded starts once its load
 * completes.
 */
public class C2dxSound {
    private static final String TAG = "COM-C2dxSound";
    private static final int MAX_STREAMS = 5;

    private final Context context;
    private final SoundPool soundPool;
    private final Map<String, Integer> soundIdsByPath = new HashMap<>();
    /**
     * Sample id to whether its load succeeded; a sample that is still loading has no entry.
     */
    private final Map<Integer, Boolean> loaded = new HashMap<>();
    /**
     * Only the latest waiting play per sample is kept, because put replaces it; the array holds
     * the loop flag as 1 or 0, then pitch, pan and gain.
     */
    private final Map<Integer, float[]> pendingPlays = new HashMap<>();
    /**
     * Streams started by play; ids leave only through stopEffect, stopAllEffects and end, so a
     * stream that finishes by itself stays listed.
     */
    private final List<Integer> streamIds = new ArrayList<>();
    /**
     * Gain and pan as the caller passed them, before clamping, so a later volume change can
     * recompute both channels.
     */
    private final Map<Integer, float[]> streamGainPan = new HashMap<>();
    private float effectsVolume = 1.0f;
    /**
     * Does nothing, but the same instance is passed to both the request and the abandon call, so
     * the abandon matches the earlier request.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> { };

    public C2dxSound(Activity activity) {
        context = activity.getApplicationContext();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
        // A status of 0 means the load succeeded; the callback goes through the synchronized
        // onLoadComplete, so it cannot interleave with playEffect.
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> onLoadComplete(sampleId, status));
    }

    private synchronized void onLoadComplete(int soundId, int status) {
        // A failed load is also recorded, as false; the waiting play is removed in either case and
        // runs only on success.
        loaded.put(soundId, status == 0);
        float[] play = pendingPlays.remove(soundId);
        if (status == 0 && play != null) {
            // The stored 1 or 0 becomes the loop flag again.
            play(soundId, play[0] != 0, play[1], play[2], play[3]);
        }
    }

    public synchronized void preloadEffect(String path) {
        loadSound(path);
    }

    /**
     * Callers hold the lock. Returns 0 on failure, and a failed path is not cached, so the next
     * call tries to load it again.
     */
    private int loadSound(String path) {
        Integer soundId = soundIdsByPath.get(path);
        if (soundId != null) {
            return soundId;
        }
        int id;
        if (path.startsWith("/")) {
            id = soundPool.load(path, 1);
        } else {
            try (AssetFileDescriptor descriptor = context.getAssets().openFd(path)) {
                id = soundPool.load(descriptor, 1);
            } catch (IOException e) {
                Logger.LogE(TAG, "loadSound failed: " + path + ", " + e.getMessage());
                return 0;
            }
        }
        if (id != 0) {
            soundIdsByPath.put(path, id);
        }
        return id;
    }

    /**
     * Returns the stream id, or 0 when the effect could not be loaded or has not loaded yet (it
     * then starts once loaded).
     */
    public synchronized int playEffect(String path, boolean isLoop, float pitch, float pan, float gain) {
        int soundId = loadSound(path);
        if (soundId == 0) {
            return 0;
        }
        // Covers both a sample still loading (no entry) and one marked false.
        if (!Boolean.TRUE.equals(loaded.get(soundId))) {
            pendingPlays.put(soundId, new float[]{isLoop ? 1 : 0, pitch, pan, gain});
            return 0;
        }
        return play(soundId, isLoop, pitch, pan, gain);
    }

    private int play(int soundId, boolean isLoop, float pitch, float pan, float gain) {
        // Example: gain 0.8, effectsVolume 0.5 and pan 0.5 give volume 0.4, left 0.4 × 0.5 = 0.2
        // and right 0.4 × 1.5 = 0.6; pan -1 silences the right channel. A loop count of -1 repeats
        // forever, and pitch is held to the 0.5 to 2.0 rate range.
        float volume = clamp(gain * effectsVolume, 0f, 1f);
        float leftVolume = clamp(volume * (1f - clamp(pan, -1f, 1f)), 0f, 1f);
        float rightVolume = clamp(volume * (1f + clamp(pan, -1f, 1f)), 0f, 1f);
        int streamId = soundPool.play(soundId, leftVolume, rightVolume, 1, isLoop ? -1 : 0, clamp(pitch, 0.5f, 2.0f));
        // A stream id of 0 means the pool did not start the sound, so nothing is tracked.
        if (streamId != 0) {
            streamIds.add(streamId);
            streamGainPan.put(streamId, new float[]{gain, pan});
        }
        return streamId;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public synchronized void stopEffect(int streamId) {
        soundPool.stop(streamId);
        // Integer.valueOf picks List.remove(Object); an int would be taken as an index.
        streamIds.remove(Integer.valueOf(streamId));
        streamGainPan.remove(streamId);
    }

    public synchronized void pauseEffect(int streamId) {
        soundPool.pause(streamId);
    }

    public synchronized void resumeEffect(int streamId) {
        soundPool.resume(streamId);
    }

    /**
     * autoPause and autoResume act on all of the pool's streams, not only those in streamIds.
     */
    public synchronized void pauseAllEffects() {
        soundPool.autoPause();
    }

    public synchronized void resumeAllEffects() {
        soundPool.autoResume();
    }

    public synchronized void stopAllEffects() {
        // Stops only the streams this class tracked.
        for (int streamId : streamIds) {
            soundPool.stop(streamId);
        }
        streamIds.clear();
        streamGainPan.clear();
    }

    public synchronized void unloadEffect(String path) {
        // Streams already playing the sample stay in streamIds.
        Integer soundId = soundIdsByPath.remove(path);
        if (soundId != null) {
            soundPool.unload(soundId);
            loaded.remove(soundId);
            pendingPlays.remove(soundId);
        }
    }

    public synchronized float getEffectsVolume() {
        return effectsVolume;
    }

    /**
     * The volume (0 to 1) applies to the effects played from now on and to the streams playing.
     */
    public synchronized void setEffectsVolume(float volume) {
        effectsVolume = clamp(volume, 0f, 1f);
        for (int streamId : streamIds) {
            float[] gainPan = streamGainPan.get(streamId);
            // Same gain and pan formula as play, with the new effectsVolume.
            float streamVolume = clamp(gainPan[0] * effectsVolume, 0f, 1f);
            float streamPan = clamp(gainPan[1], -1f, 1f);
            soundPool.setVolume(streamId, clamp(streamVolume * (1f - streamPan), 0f, 1f),
                    clamp(streamVolume * (1f + streamPan), 0f, 1f));
        }
    }

    /**
     * When other apps may not interrupt the game's sound, the game takes the audio focus;
     * otherwise it gives it back.
     */
    public void setAudioFocus(boolean allowInterruption) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (allowInterruption) {
            audioManager.abandonAudioFocus(focusListener);
        } else {
            // Asks for full focus on the music stream, which other apps' sound then yields to.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public synchronized void end() {
        soundIdsByPath.clear();
        loaded.clear();
        pendingPlays.clear();
        streamIds.clear();
        streamGainPan.clear();
        // The maps are emptied first; after release the pool cannot load or play again.
        soundPool.release();
    }
}
