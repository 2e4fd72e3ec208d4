// Stand-in for the Odeeo audio ad SDK (not served by a registry; cannot run on this host): settings and init, which answers success (failure on an empty app key).
package io.odeeo.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import adstandin.PlaceholderAd;
import io.odeeo.sdk.common.LogLevel;
import io.odeeo.sdk.common.SdkInitializationListener;

/**
 * Holds each setting only to hand it back, and the log level not even that: this stub writes no
 * logs at any level, whereas the Odeeo SDK logs by the level set.
 */
public final class OdeeoSDK {
    public enum RegulationType {
        Undefined, GDPR, CCPA, None
    }

    private static RegulationType regulationType = RegulationType.Undefined;
    private static SdkInitializationListener initializationListener;
    private static boolean childDirected;
    private static LogLevel logLevel = LogLevel.None;
    private static float volumeLevel;

    private OdeeoSDK() {
    }

    public static RegulationType getRegulationType() {
        return regulationType;
    }

    public static void forceRegulationType(RegulationType type) {
        regulationType = type;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }

    public static boolean isChildDirected() {
        return childDirected;
    }

    public static void setOnInitializationListener(SdkInitializationListener listener) {
        initializationListener = listener;
    }

    /** The media volume, 0 to 1, read when the SDK starts. */
    public static float getDeviceVolumeLevel() {
        return volumeLevel;
    }

    public static void initialize(Context context, final String appKey) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) > 0) {
            volumeLevel = audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        final SdkInitializationListener listener = initializationListener;
        if (listener == null) {
            return;
        }
        PlaceholderAd.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appKey)) {
                    listener.onInitializationFailed(1, "empty app key");
                } else {
                    listener.onInitializationSucceed();
                }
            }
        });
    }
}
