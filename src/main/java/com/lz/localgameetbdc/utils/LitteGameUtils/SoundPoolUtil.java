/*
 * A lazily built singleton that plays four synthesized effects by index into TONES. The first play
 * call creates the SoundPool, registers a load listener, writes each tone with writeTone and
 * starts loading it; later calls play a loaded effect at once. mSoundIds, mLoaded and mPending are
 * shared between play and the load listener. The listener marks an index as loaded and plays it if
 * it is the one waiting in mPending.
 */
package com.lz.localgameetbdc.utils.LitteGameUtils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Short sound effects of the word games. The app ships no sound files, so each effect is a short
 * tone written once as a WAV file into the cache folder and loaded into a SoundPool.
 */
public class SoundPoolUtil {
    /**
     * Samples per second; each sample takes two bytes, so the byte rate is RATE * 2.
     */
    private static final int RATE = 16000;
    /** {pitch Hz, length ms} of fill ok, fill error, grid selected, char filled */
    private static final int[][] TONES = {{880, 150}, {196, 300}, {660, 60}, {1046, 50}};
    private static SoundPoolUtil mInstance;
    private SoundPool mSoundPool;
    private final int[] mSoundIds = new int[TONES.length];
    private final boolean[] mLoaded = new boolean[TONES.length];
    /**
     * Index of the one effect requested before it finished loading, or -1; a newer request
     * replaces an older one.
     */
    private int mPending = -1;

    public static synchronized SoundPoolUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SoundPoolUtil();
        }
        return mInstance;
    }

    public void playFillOk(Context context) {
        play(context, 0);
    }

    public void playFillError(Context context) {
        play(context, 1);
    }

    public void playSelGrid(Context context) {
        play(context, 2);
    }

    public void playFillChar(Context context) {
        play(context, 3);
    }

    private void play(Context context, int which) {
        if (context == null) {
            return;
        }
        if (mSoundPool == null) {
            mSoundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME).build()).build();
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    for (int i = 0; i < mSoundIds.length; i++) {
                        // A non-zero status is a failed load, which leaves the effect unmarked.
                        if (mSoundIds[i] == sampleId && status == 0) {
                            mLoaded[i] = true;
                            if (mPending == i) {
                                mPending = -1;
                                soundPool.play(sampleId, 1, 1, 1, 0, 1);
                            }
                        }
                    }
                }
            });
            for (int i = 0; i < TONES.length; i++) {
                String path = writeTone(context, i);
                if (path != null) {
                    mSoundIds[i] = mSoundPool.load(path, 1);
                }
            }
        }
        if (mLoaded[which]) {
            mSoundPool.play(mSoundIds[which], 1, 1, 1, 0, 1);
        } else {
            // still loading: played as soon as it is ready
            mPending = which;
        }
    }

    /** A 16-bit mono PCM WAV of a sine tone fading out. */
    private static String writeTone(Context context, int which) {
        File file = new File(context.getCacheDir(), "sound_effect_" + which + ".wav");
        // The sample count comes from the tone length: the fill-ok tone of 150 ms gives 16000 *
        // 150 / 1000 = 2400 samples, so the buffer holds 44 + 4800 = 4844 bytes.
        int samples = RATE * TONES[which][1] / 1000;
        ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte little-endian WAV header: RIFF size (36 + data bytes), a 16-byte fmt
        // chunk for PCM, 1 channel, RATE, byte rate RATE*2, block align 2, 16 bits, then the data
        // chunk size.
        buf.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // Linear fade from 1 at the first sample toward 0 at the last; the peak of 12000 stays
            // within the signed 16-bit range of ±32767.
            double fade = 1.0 - (double) i / samples;
            buf.putShort((short) (Math.sin(2 * Math.PI * TONES[which][0] * i / RATE) * fade * 12000));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(buf.array());
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e("SoundPoolUtil", "write " + file, e);
            // A failed write returns null, and play then skips loading that effect.
            return null;
        }
    }
}
