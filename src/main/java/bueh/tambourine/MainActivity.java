/*
 * An Android activity that shows a full-screen tambourine pad with a banner ad and plays a short
 * sampled hit when one of its images is tapped. onCreate computes a playback volume from the music
 * stream and builds a SoundPool, using the attribute-based builder on API 21 and up and the legacy
 * constructor below that, then queues fifteen samples. onResume releases that pool, builds a new
 * one and reloads the samples. The shared loaded flag gates every tap handler. Each handler
 * animates its image and plays one sample by its stored ID.
 */
package bueh.tambourine;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    ImageView gendang1, gendang2, gendang3, gendang4, gendang5, gendang6, gendang7, gendang8, gendang9, gendang10;
    private SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load and later passed to play; a handler can only use an ID
     * once inserSong has run on the current pool.
     */
    private int sound1, sound2, sound3, sound4, sound5, sound6, sound7, sound8, sound9, sound10, sound11, sound12, sound13, sound14, sound15;
    private AudioManager audioManager;
    /**
     * At most five samples sound at once; further play calls have to share these five streams.
     */
    private static final int MAX_STREAMS = 5;
    private static final int streamType = AudioManager.STREAM_MUSIC;
    /**
     * Cleared when the pool is rebuilt and set by the load-complete listener; handlers do nothing
     * while it is false.
     */
    private boolean loaded;
    /**
     * Fraction of the music stream's maximum, used for both channels in every play call.
     */
    private float volume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        gendang1 = findViewById(R.id.gendang_1);
        gendang2 = findViewById(R.id.gendang_2);
        gendang3 = findViewById(R.id.gendang_3);
        gendang4 = findViewById(R.id.gendang_4);
        gendang5 = findViewById(R.id.gendang_5);
        gendang6 = findViewById(R.id.gendang_6);
        gendang7 = findViewById(R.id.gendang_7);
// playback volume as a fraction of the max volume
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        float currentVolumeIndex = audioManager.getStreamVolume(streamType);
        float maxVolumeIndex = audioManager.getStreamMaxVolume(streamType);
        // Both indexes are floats, so this is real division: a current index of 7 and a maximum of
        // 15 gives about 0.467 rather than 0. It is computed once here, so later changes to the
        // device volume don't reach this field.
        this.volume = currentVolumeIndex / maxVolumeIndex;
        // Hardware volume keys adjust the music stream while this activity is in front.
        this.setVolumeControlStream(streamType);
// For Android SDK>=21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setAudioAttributes(audioAttrib).setMaxStreams(MAX_STREAMS);
            this.soundPool = builder.build();
        }
// for Android SDK <21
        else

        {
            // The last argument is the source quality, which SoundPool ignores.
            this.soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        }
        // The listener runs once per sample, so the flag becomes true after the first load
        // completes, whatever its status.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        inserSong();
    }

    /**
     * load returns an ID at once and decodes in the background, so each sample plays only after
     * its own load completes; 1 is the load priority.
     */
    public void inserSong() {
        sound1 = soundPool.load(this, R.raw.pandeiro1_1, 1);
        sound2 = soundPool.load(this, R.raw.pandeiro1_2, 1);
        sound3 = soundPool.load(this, R.raw.pandeiro1_3, 1);
        sound4 = soundPool.load(this, R.raw.pandeiro1_4, 1);
        sound5 = soundPool.load(this, R.raw.pandeiro2_1, 1);
        sound6 = soundPool.load(this, R.raw.pandeiro2_3, 1);
        sound7 = soundPool.load(this, R.raw.pandeiro2_4, 1);
        sound8 = soundPool.load(this, R.raw.pandeiro3_1, 1);
        sound9 = soundPool.load(this, R.raw.pandeiro3_2, 1);
        sound10 = soundPool.load(this, R.raw.pandeiro3_3, 1);
        sound11 = soundPool.load(this, R.raw.pandeiro3_4, 1);
        sound12 = soundPool.load(this, R.raw.pandeiro4_1, 1);
        sound13 = soundPool.load(this, R.raw.pandeiro4_2, 1);
        sound14 = soundPool.load(this, R.raw.pandeiro4_3, 1);
        sound15 = soundPool.load(this, R.raw.pandeiro4_4, 1);
    }

    /**
     * Plays sound1 at equal left and right volume, with stream priority 1, loop count 0 so it
     * plays once, and rate 1f for normal speed.
     */
    public void gendang1(View view) {
        if (loaded) {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button);
            this.gendang1.startAnimation(myAnim);
            float leftVolumn = volume;
            float rightVolumn = volume;

            soundPool.play(sound1, leftVolumn, rightVolumn, 1, 0, 1f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs straight after onCreate, so the pool built there is released at once
        // and the samples are loaded a second time.
        soundPool.release();
        // The new pool uses the legacy constructor on every API level, so the audio attributes set
        // in onCreate no longer apply after a resume.
        soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        // The flag is reset so taps are ignored until the new pool reports a finished load; the
        // old IDs in the sound fields are replaced by inserSong.
        loaded = false;
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        inserSong();
    }

    public void gendang2(View view) {
        if (loaded) {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button);
            this.gendang2.startAnimation(myAnim);
            float leftVolumn = volume;
            float rightVolumn = volume;
            soundPool.play(sound5, leftVolumn, rightVolumn, 1, 0, 1f);
        }
    }

    public void gendang3(View view) {
        if (loaded) {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button);
            this.gendang3.startAnimation(myAnim);
            float leftVolumn = volume;
            float rightVolumn = volume;
            soundPool.play(sound12, leftVolumn, rightVolumn, 1, 0, 1f);
        }
    }

    public void gendang4(View view) {
        if (loaded) {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button);
            this.gendang4.startAnimation(myAnim);
            float leftVolumn = volume;
            float rightVolumn = volume;
            soundPool.play(sound15, leftVolumn, rightVolumn, 1, 0, 1f);
        }
    }

    public void gendang5(View view) {
        if (loaded) {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button);
            this.gendang5.startAnimation(myAnim);
            float leftVolumn = volume;
            float rightVolumn = volume;
            soundPool.play(sound14, leftVolumn, rightVolumn, 1, 0, 1f);
        }
    }public void gendang6(View view) {
        if (loaded) {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button);
            this.gendang6.startAnimation(myAnim);
            float leftVolumn = volume;
            float rightVolumn = volume;
            soundPool.play(sound13, leftVolumn, rightVolumn, 1, 0, 1f);
        }
    }
    public void gendang7(View view) {
        if (loaded) {
            Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button);
            this.gendang7.startAnimation(myAnim);
            float leftVolumn = volume;
            float rightVolumn = volume;
            soundPool.play(sound12, leftVolumn, rightVolumn, 1, 0, 1f);
        }
    }
}
