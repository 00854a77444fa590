/*
 * Robolectric tests that drive MainActivity through its lifecycle with an ActivityController and
 * read its private soundPool field by reflection. They stand in for the audio host by reporting
 * samples as loaded on the shadow pool. They then check the fullscreen window, the visible views,
 * each tap's playback settings, and that pausing and resuming swaps in a fresh pool while
 * releasing the old ones.
 */
package bueh.tambourine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.PlayerBase;
import android.media.SoundPool;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * DRUMS and SAMPLES are parallel: index i pairs a drum view with the raw sample its tap must
     * play. The third and seventh drums share one sample.
     */
    private static final int[] DRUMS = {R.id.gendang_1, R.id.gendang_2, R.id.gendang_3, R.id.gendang_4,
            R.id.gendang_5, R.id.gendang_6, R.id.gendang_7};
    private static final int[] SAMPLES = {R.raw.pandeiro1_1, R.raw.pandeiro2_1, R.raw.pandeiro4_1,
            R.raw.pandeiro4_4, R.raw.pandeiro4_3, R.raw.pandeiro4_2, R.raw.pandeiro4_1};

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh, uncreated
     * activity. Tests must call create before pool().
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    private final MainActivity activity = controller.get();

    /**
     * Reads the field at call time, so calling it after a pause and resume returns whichever pool
     * the activity now holds.
     */
    private SoundPool pool() throws Exception {
        Field field = MainActivity.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(activity);
    }

    /** A released pool's player state is 0, PLAYER_STATE_RELEASED. */
    private static boolean released(SoundPool pool) throws Exception {
        // mState is declared on PlayerBase, the superclass of SoundPool. getDeclaredField only
        // finds fields on the class it is called on.
        Field state = PlayerBase.class.getDeclaredField("mState");
        state.setAccessible(true);
        return state.getInt(pool) == 0;
    }

    /** Plays the host's part: reports each sample as loaded, and throws for one that the pool never loaded. */
    private static void reportAllLoaded(SoundPool pool) throws Exception {
        // Reports every R.raw resource, not just those in SAMPLES, each with success true.
        for (Field sample : R.raw.class.getFields()) {
            shadowOf(pool).notifyResourceLoaded(sample.getInt(null), true);
        }
    }

    @Test
    public void opensTheDrumScreen() throws Exception {
        controller.create();
        // Pins the raw resource count, so adding or removing a sample fails here first.
        assertEquals(15, R.raw.class.getFields().length);
        reportAllLoaded(pool());
        controller.start().resume().visible();

        Window window = activity.getWindow();
        // FLAG_FULLSCREEN is tested as a single bit among the window flags.
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        for (int drum : DRUMS) {
            assertTrue(activity.findViewById(drum).isShown());
        }
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
    }

    @Test
    public void tapPlaysItsDrumsSampleOnceAtTheMusicVolumeOnlyAfterALoad() throws Exception {
        // The volume is set before create, so any level the activity reads at startup already
        // reflects it.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        controller.create().start().resume().visible();
        ShadowSoundPool playing = shadowOf(pool());

        View first = activity.findViewById(DRUMS[0]);
        first.performClick();
        // Before any load is reported, a tap starts no animation and plays nothing.
        assertNull(first.getAnimation());
        assertFalse(playing.wasResourcePlayed(SAMPLES[0]));

        reportAllLoaded(pool());
        for (int i = 0; i < DRUMS.length; i++) {
            // Clearing the record lets the count of exactly one cover only this click, even where
            // a sample repeats across drums.
            playing.clearPlayed();
            View drum = activity.findViewById(DRUMS[i]);
            drum.performClick();
            assertNotNull(drum.getAnimation());
            List<ShadowSoundPool.Playback> plays = playing.getResourcePlaybacks(SAMPLES[i]);
            assertEquals("drum " + (i + 1), 1, plays.size());
            ShadowSoundPool.Playback play = plays.get(0);
            assertEquals(0.4f, play.leftVolume, 1e-6);
            assertEquals(0.4f, play.rightVolume, 1e-6);
            assertEquals(0, play.loop);
            assertEquals(1f, play.rate, 0);
        }
    }

    @Test
    public void drumsPlayOnTheNewPoolAfterComingBack() throws Exception {
        controller.create();
        // The pool is captured after create, after becoming visible, and after resuming. Both
        // earlier pools must be released and only the latest left live.
        SoundPool created = pool();
        controller.start().resume().visible();
        SoundPool before = pool();
        controller.pause().resume();

        SoundPool resumed = pool();
        assertNotSame(before, resumed);
        assertTrue(released(created) && released(before) && !released(resumed));
        // Loads are reported on the new pool only, so the click must play through it.
        reportAllLoaded(resumed);
        activity.findViewById(R.id.gendang_2).performClick();
        assertTrue(shadowOf(resumed).wasResourcePlayed(R.raw.pandeiro2_1));
    }
}
