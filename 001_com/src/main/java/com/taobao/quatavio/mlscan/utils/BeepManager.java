/*
 * Plays a short beep and/or a vibration when a scan succeeds, as set by setPlayBeep and
 * setVibrate; both start off. The tone generator is made on the first beep and reused after that.
 */
package com.taobao.quatavio.mlscan.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** Beeps and/or vibrates once when a scan finds something, as the scan config asks. */
public class BeepManager {
    private static final long VIBRATE_MS = 200L;

    private final Context context;
    private boolean playBeep;
    private boolean vibrate;
    private ToneGenerator tone;

    public BeepManager(Context context) {
        // The application context is kept when there is one, so holding this manager does not hold
        // on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isPlayBeep() {
        return playBeep;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    /** Beeps when the ringer is normal and beeping is on; vibrates when vibrating is on. */
    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // A missing audio service still beeps, while silent and vibrate ringer modes skip the
            // tone.
            if (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                // Tone failures, such as having no audio device, are swallowed so the vibration
                // step still runs.
                try {
                    if (tone == null) {
                        tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
                    }
                    tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
                } catch (RuntimeException e) {
                    // no audio device
                }
            }
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

}
