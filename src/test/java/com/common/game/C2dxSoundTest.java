package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The game's sound effects (GameActHelper.playEffect and friends go to C2dxSound).
 */
@RunWith(RobolectricTestRunner.class)
public class C2dxSoundTest {
    private static final String EFFECT = "/data/effects/coin.ogg";

    private static ShadowSoundPool shadowPool(C2dxSound sound) throws Exception {
        Field field = C2dxSound.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(sound));
    }

    @Test
    public void effectPlayedBeforeItLoadedStartsOnceLoadedAndOnlyThen() throws Exception {
        C2dxSound sound = new C2dxSound(Robolectric.buildActivity(Activity.class).get());
        ShadowSoundPool pool = shadowPool(sound);

        assertEquals(0, sound.playEffect(EFFECT, false, 1f, 0f, 1f));
        assertFalse(pool.wasPathPlayed(EFFECT));

        pool.notifyPathLoaded(EFFECT, true);
        assertEquals(1, pool.getPathPlaybacks(EFFECT).size());

        sound.setEffectsVolume(0.5f);
        sound.playEffect(EFFECT, true, 1f, -1f, 1f);
        ShadowSoundPool.Playback playback = pool.getPathPlaybacks(EFFECT).get(1);
        assertEquals(1f, playback.leftVolume, 0.001f);
        assertEquals(0f, playback.rightVolume, 0.001f);
        assertEquals(-1, playback.loop);
    }
}
