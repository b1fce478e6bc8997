/*
 * Checks SoundPlayer against Robolectric's SoundPool and MediaPlayer shadows. Effects play only
 * once their load is reported successful; a request made earlier plays then, and a failed load
 * plays nothing. Loops repeat forever, and music plays looped and follows pause, resume and stop.
 * The private pool is reached by reflection so the test can fire load callbacks and inspect
 * playbacks.
 */
package com.pribera.android.games.lib.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/**
 * The caller's raw sounds are ids the host knows: the shadow SoundPool reports their loads and
 * the shadow MediaPlayer is told the music's length.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

    /**
     * Sound ids handed to SoundPlayer; the shadow pool is asked about loads and playbacks by the
     * same ids.
     */
    private static final int EFFECT = 0x7f0e0001;
    private static final int LOOP = 0x7f0e0002;
    private static final int BROKEN = 0x7f0e0003;
    private static final int MUSIC = 0x7f0e0004;

    private final Context context = RuntimeEnvironment.getApplication();

    private static ShadowSoundPool pool(SoundPlayer player) throws Exception {
        // Looks the field up by its name, soundPool, so renaming that field breaks this helper.
        Field field = SoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(player));
    }

    @Test
    public void playsAnEffectOnceLoadedAndLoopsMusic() throws Exception {
        // Registers a 60000 ms length for MUSIC's android.resource URI so the shadow MediaPlayer
        // can play it. The second test shows that an id with no such entry does not start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
        SoundPlayer player = new SoundPlayer(context);
        ShadowSoundPool pool = pool(player);

        player.playEffect(EFFECT);
        assertFalse(pool.wasResourcePlayed(EFFECT));
        pool.notifyResourceLoaded(EFFECT, true);
        player.playEffect(EFFECT);
        // The request made before loading plays once the load is reported, and the second one
        // plays directly, giving two playbacks.
        assertEquals(2, pool.getResourcePlaybacks(EFFECT).size());

        player.playMusic(MUSIC);
        assertTrue(player.isMusicPlaying());
        assertTrue(player.mediaPlayer.isLooping());
        player.pauseMusic();
        assertFalse(player.isMusicPlaying());
        player.resumeMusic();
        assertTrue(player.isMusicPlaying());
        player.stopMusic();
        assertFalse(player.isMusicPlaying());
    }

    @Test
    public void preloadsStaySilentLoopsRepeatAndFailedSoundsNeverPlay() throws Exception {
        SoundPlayer player = new SoundPlayer(context);
        ShadowSoundPool pool = pool(player);

        player.preloadEffect(EFFECT);
        pool.notifyResourceLoaded(EFFECT, true);
        assertFalse(pool.wasResourcePlayed(EFFECT));
        player.playEffect(EFFECT, 2f);
        // A requested volume of 2 is played at 1.
        assertEquals(1f, pool.getResourcePlaybacks(EFFECT).get(0).leftVolume, 0f);

        // playEffectLoop returns 0 while the sound is still loading.
        assertEquals(0, player.playEffectLoop(LOOP));
        pool.notifyResourceLoaded(LOOP, true);
        ShadowSoundPool.Playback loop = pool.getResourcePlaybacks(LOOP).get(0);
        // A loop value of -1 repeats forever, and the looped sound is played with priority 7.
        assertEquals(-1, loop.loop);
        assertEquals(7, loop.priority);

        player.playEffect(BROKEN);
        // After a failed load the pending play is dropped.
        pool.notifyResourceLoaded(BROKEN, false);
        assertFalse(pool.wasResourcePlayed(BROKEN));

        // No media info is registered for this id, so the music never starts.
        player.playMusic(MUSIC + 1);
        assertFalse(player.isMusicPlaying());
    }
}
