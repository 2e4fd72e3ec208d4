/*
 * Checks that GameActHelper's sound-effect calls, once AppStart has brought the app up, reach the
 * SoundPool inside the C2dxSound held in GameActHelper's static sC2dSound. Robolectric's
 * ShadowSoundPool shows the loads and playbacks. A play asked for before its sound has loaded
 * returns 0 and starts only when the shadow reports the path loaded. A later play then checks the
 * volumes and looping passed on to the pool.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.wedobest.dl.AppStart;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's sound effects, once the app has started (GameActHelper.playEffect and friends go to
 * the game screen's C2dxSound).
 */
@RunWith(RobolectricTestRunner.class)
public class C2dxSoundTest {
    /**
     * The path is used only as a key in the shadow pool, so no file has to exist there.
     */
    private static final String EFFECT = "/data/effects/coin.ogg";

    /**
     * Reads C2dxSound's private soundPool field by reflection; a renamed field fails here with
     * NoSuchFieldException.
     */
    private static ShadowSoundPool shadowPool(C2dxSound sound) throws Exception {
        Field field = C2dxSound.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(sound));
    }

    @Test
    public void effectPlayedBeforeItLoadedStartsOnceLoadedAndOnlyThen() throws Exception {
        // Constructing AppStart starts the app, which sets the sC2dSound field read on the next
        // line.
        AppStart app = new AppStart(null);
        ShadowSoundPool pool = shadowPool(ReflectionHelpers.getStaticField(GameActHelper.class, "sC2dSound"));

        // Playing before the load finishes returns 0, and the pool has played nothing for the
        // path.
        assertEquals(0, GameActHelper.playEffect(EFFECT, false));
        assertFalse(pool.wasPathPlayed(EFFECT));

        // Reporting a successful load fires the pool's load listener, and the deferred play gives
        // exactly one playback.
        pool.notifyPathLoaded(EFFECT, true);
        assertEquals(1, pool.getPathPlaybacks(EFFECT).size());

        GameActHelper.setEffectsVolume(0.5f);
        // With effects volume 0.5, pitch 1, pan -1 and gain 1, the recorded volumes are left 1 and
        // right 0.
        GameActHelper.playEffect(EFFECT, true, 1f, -1f, 1f);
        // Index 1 is the second playback; index 0 is the deferred one.
        ShadowSoundPool.Playback playback = pool.getPathPlaybacks(EFFECT).get(1);
        assertEquals(1f, playback.leftVolume, 0.001f);
        assertEquals(0f, playback.rightVolume, 0.001f);
        // A looping effect reaches SoundPool with loop -1, which repeats until stopped.
        assertEquals(-1, playback.loop);
        app.stop();
    }
}
