package com.lz.localgameetbdc.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lz.localgameetbdc.utils.HTTPUtils.HttpUtil;

/**
 * One shared player for network audio (word pronunciations). Usage:
 * getInstance().setMediaPlayFunctionListener(l).setNetPath(url).start().
 * The listener of a clip gets prepared() and start() when it begins to sound and, once it has
 * begun, stop() when it ends for any reason (finished, failed, stopped, replaced by another
 * clip). stop() reaches the listener through the main looper, not from inside stop() itself.
 */
public class MediaPlayerUtils {
    private static MediaPlayerUtils mInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    /** listener for the next start() */
    private MediaPlayFunctionListene mListener;
    /** listener of the clip now loading or playing */
    private MediaPlayFunctionListene mPlayingListener;
    private boolean mStarted;
    private String mNetPath;

    public static synchronized MediaPlayerUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayerUtils();
        }
        return mInstance;
    }

    public MediaPlayerUtils setMediaPlayFunctionListener(MediaPlayFunctionListene listener) {
        mListener = listener;
        return this;
    }

    public MediaPlayerUtils setNetPath(String netPath) {
        mNetPath = netPath;
        return this;
    }

    /**
     * Ends any current clip, then loads and plays the one set by setNetPath.
     */
    public void start() {
        // The old clip ends first, so its listener hears stop() before the new one hears anything.
        stop();
        // Captured now, so a later listener change does not affect this clip.
        final MediaPlayFunctionListene listener = mListener;
        // An empty path still ends the old clip, and nothing new plays.
        if (TextUtils.isEmpty(mNetPath)) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // Marks the current clip. Callbacks from replaced players compare against it and are
        // ignored.
        mMediaPlayer = player;
        mPlayingListener = listener;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                if (listener != null) {
                    listener.prepared();
                }
                mp.start();
                // Set only after sound begins, so stop() reports to the listener only for a clip
                // that was heard.
                mStarted = true;
                if (listener != null) {
                    listener.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer) {
                    stop();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("MediaPlayerUtils", "error " + what + "/" + extra + " " + mNetPath);
                if (mp == mMediaPlayer) {
                    stop();
                }
                // Returning true marks the error handled, so no completion callback follows.
                return true;
            }
        });
        try {
            player.setDataSource(HttpUtil.getUrl(mNetPath));
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaPlayerUtils", "play " + mNetPath, e);
            // The clip never began, so its listener gets no stop().
            stop();
        }
    }

    /**
     * Stops and releases the current clip, if any; if it had begun, its listener then gets stop().
     */
    public void stop() {
        // State is cleared before the player is touched, so re-entrant callbacks see no current
        // clip.
        MediaPlayer player = mMediaPlayer;
        final MediaPlayFunctionListene listener = mPlayingListener;
        boolean started = mStarted;
        mStarted = false;
        mMediaPlayer = null;
        mPlayingListener = null;
        if (player == null) {
            return;
        }
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException e) {
            // not started yet
        }
        // Released on every path, whether or not it was playing.
        player.release();
        if (started && listener != null) {
            // Posted, so the listener hears stop() after start() has already set up the next clip.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.stop();
                }
            });
        }
    }

    /**
     * Releases the player and forgets the listener (the screen using it is closing).
     */
    public void destory() {
        stop();
        // A later start() without a new listener plays with no listener.
        mListener = null;
    }

    public interface MediaPlayFunctionListene {
        void start();

        void prepared();

        void pause();

        void stop();

        void reset();
    }
}
