/*
 * Plays a looping siren from the app's assets on the alarm stream through one shared instance,
 * raising the alarm volume to its maximum while the player is prepared and putting it back on
 * stop. The constructor records the current alarm volume and prepares the player right away, so
 * the first getInstance call already raises the volume. stop releases the player and sets it to
 * null, and a later start prepares a new one through initPlayer before playing.
 */
package com.alvinix.one.he.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alvinix.one.he.App;
import com.alvinix.one.he.WriteLogsInternal.Logger;

import java.io.IOException;

public class SirenPlayer {
    public static final String TAG = "SirenPlayer";
    private final String SIREN_PATH_FILE = "siren.wav";
    private final float MAX_VOLUME = 1.0f;
    private MediaPlayer mediaPlayer;
    /**
     * Alarm volume from before the siren raised it; both stop and destroyPlayer write it back.
     */
    private int origVolume;
    private int maxVolume;
    private static SirenPlayer instance;
    private AudioManager am;
    private Context mAppContext = null;

    private SirenPlayer() {
        mAppContext = App.getAppContext();
        Logger.appendLog(mAppContext, TAG, "Load file: " + SIREN_PATH_FILE);
        am = (AudioManager) App.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        origVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
        initPlayer();
    }

    private void destroyPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                am.setStreamVolume(AudioManager.STREAM_ALARM, origVolume, 0);
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Created lazily on the first call and held in a static field, so the same player and saved
     * volume serve every start and stop.
     */
    public static SirenPlayer getInstance() {
        if (instance == null) {
            instance = new SirenPlayer();
        }

        return instance;
    }

    private void initPlayer() {
        // A player that is already playing is kept as it is, so a repeated init neither rereads
        // the volume nor restarts the sound.
        if (isPlaying()) {
            return;
        }

        AssetFileDescriptor afd = null;
        try {
            // Read again on each init, before the volume is raised, so a start after stop restores
            // to the level in effect at that time and not to the maximum.
            origVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            am.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);
            afd = mAppContext.getAssets().openFd(SIREN_PATH_FILE);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setVolume(MAX_VOLUME, MAX_VOLUME);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            // Looping keeps the siren sounding until stop releases the player.
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                afd.getLength());
            mediaPlayer.prepare();
        } catch (IOException ex) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } finally {
            // The descriptor is closed whether or not preparing succeeded.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException ignored) {}
            }
        }
    }

    private void startPlayer() {
        if (mediaPlayer == null) {
            initPlayer();
        }

        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void start() {
        Logger.appendLog(mAppContext, TAG, "START SIREN");
        startPlayer();
    }

    public void stop() {
        Logger.appendLog(mAppContext, TAG, "STOP SIREN");
        am.setStreamVolume(AudioManager.STREAM_ALARM, origVolume, 0);
        destroyPlayer();
    }
}
