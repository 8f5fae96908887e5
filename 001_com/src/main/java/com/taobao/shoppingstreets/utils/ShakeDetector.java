package com.taobao.shoppingstreets.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;

import com.taobao.shoppingstreets.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Detects phone shaking.
 */
 public class ShakeDetector implements SensorEventListener {
    /*
     * The gForce that is necessary to start shake detection.
     */
    private static final int ACCELERATION_THRESHOLD=16;

    /*
     * The gForceBackTo that is necessary to stop shake detection.
     */
    private static final int ACCELERATION_STOP=11;

    /** Listens for shakes. */
    public interface Listener {
        /**
         * Called when the phone has been shaken.
         */
        void hearShake();
    }

    private Context context;
    private final Listener listener;
    private final SampleQueue queue = new SampleQueue();

    private SensorManager sensorManager;

    private Vibrator vibrator ;
    private boolean mNeedVibrate = false;

    private boolean mNeedSound = false;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundMap;
    private Handler handler = new Handler();
    private  HashSet<Integer> streamIds = new HashSet<Integer>();

    public ShakeDetector(Context context, Listener listener) {
        this.listener = listener;
        this.context = context;
        vibrator= (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The magnitude is in m/s² and includes gravity, about 9.8 at rest. Example: (12, 10, 4) gives
     * sqrt(260) ≈ 16.1, which is above 16.
     */
    private boolean isAccelerating(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];

        double g = Math.sqrt(ax*ax + ay*ay + az*az);

        return g > ACCELERATION_THRESHOLD;
    }

    /**
     * Below 11 means the device is back near rest. Readings between 11 and 16 count as neither,
     * leaving a gap between start and stop.
     */
    private boolean isStopAccelerating(SensorEvent event) {
        float ax = event.values[0];
        float ay = event.values[1];
        float az = event.values[2];

        double g = Math.sqrt(ax*ax + ay*ay + az*az);

        return g < ACCELERATION_STOP;
    }

    public void needSound( boolean needSound){
        this.mNeedSound = needSound;
        // Each call builds a new SoundPool and sound map, releasing and replacing the previous
        // ones.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);

        int audioRawId = R.raw.shake;
        soundMap = new HashMap<>();
        // Key 1 holds the sound id that playSound looks up.
        soundMap .put(1,soundPool.load(context, audioRawId, 1));
    }

    public void needVibrate( boolean mNeedVibrate){
        this.mNeedVibrate = mNeedVibrate;
    }

    /**
     * A shake fires only once the current reading has dropped below 11 while the window still
     * counts as shaking. It is therefore reported at the end of the motion, not the start.
     */
    @Override public void onSensorChanged(SensorEvent event) {
        boolean accelerating = isAccelerating(event);
        boolean stopAccelerating = isStopAccelerating(event);
        long timestamp = event.timestamp;

        queue.add(timestamp, accelerating);
        if (stopAccelerating &&queue.isShaking()) {
            // Clearing first stops the same samples from triggering a second shake on the next
            // event.
            queue.clear();
            listener.hearShake();
            if(mNeedVibrate)
                playVibrate();
            if(mNeedSound)
               playSound();
        }
    }

    public boolean start(){
        return false;
    }


    public void playSound(){
        try {
            if(soundPool!=null && soundMap!=null && soundMap.get(1)!=null){
                //播放音频
                int streamId = soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1.4f);
                // Stream ids are kept so release can stop sounds still playing. An id of 0 marks a
                // failed play and is skipped there.
                streamIds.add(streamId);
            }
        } catch ( NullPointerException e){
            e.printStackTrace();
        }
    }

    public void playVibrate(){
        vibrator= (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator!=null)
          vibrator.vibrate(500);
    }

    public void stop(){

    }

    /**
     * After this, playSound does nothing until needSound is called again.
     */
    public void release(){
        if(soundPool !=null && soundMap!=null) {
            if (!streamIds.isEmpty()){
                for (int id:streamIds) {
                    if(id != 0){
                        soundPool.stop(id);
                    }
                }
            }

            soundPool.release();
            soundPool = null;
        }
    }

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing.
    }

    /**
     * Queue of samples within a sliding time window.
     */
    static class SampleQueue {
        /**
         * Window size in ns.
         */
        private static final long MAX_WINDOW_SIZE = 500000000; // 0.5s
        /**
         * Samples must span at least 0.25 s before a shake can be reported. Age-based purging
         * keeps about the last 0.5 s.
         */
        private static final long MIN_WINDOW_SIZE = MAX_WINDOW_SIZE >> 1; // 0.25s

        /**
         * Ensure the queue size never falls below this size, even if the device
         * fails to deliver this many events during the time window.
         */
        private static final int MIN_QUEUE_SIZE = 4;

        private final SamplePool pool = new SamplePool();

        private Sample oldest;
        private Sample newest;
        private int sampleCount;
        private int acceleratingCount;

        /**
         * Adds a sample.
         *
         * @param timestamp    in nanoseconds of sample
         * @param accelerating true if > {@link #ACCELERATION_THRESHOLD}.
         */
        void add(long timestamp, boolean accelerating) {
            // Timestamps are expected in nondecreasing order. Samples more than 0.5 s older than
            // this one are dropped first.
            purge(timestamp - MAX_WINDOW_SIZE);

            Sample added = pool.acquire();
            added.timestamp = timestamp;
            added.accelerating = accelerating;
            added.next = null;

            if (newest != null) {
                newest.next = added;
            }

            newest = added;

            if (oldest == null) {
                oldest = added;
            }

            sampleCount++;

            if (accelerating) {
                acceleratingCount++;
            }
        }

        /**
         * Removes all samples from this queue.
         */
        void clear() {
            while (oldest != null) {
                Sample removed = oldest;
                oldest = removed.next;
                pool.release(removed);
            }

            newest = null;
            sampleCount = 0;
            acceleratingCount = 0;
        }

        /**
         * Purges samples with timestamps older than cutoff.
         */
        void purge(long cutoff) {
            // At least MIN_QUEUE_SIZE samples are kept regardless of age. Comparing by difference
            // stays correct if nanosecond timestamps wrap.
            while (sampleCount >= MIN_QUEUE_SIZE
                    && oldest != null && cutoff - oldest.timestamp > 0) {
                Sample removed = oldest;

                if (removed.accelerating) {
                    acceleratingCount--;
                }

                sampleCount--;

                // The next link must be read before release, which overwrites removed.next with
                // the pool head.
                oldest = removed.next;
                if (oldest == null) {
                    newest = null;
                }

                pool.release(removed);
            }
        }

        /**
         * Copies the samples into a list, with the oldest entry at index 0.
         */
        List<Sample> asList() {
            // The list holds the live pooled objects, which are reused after a later purge or
            // clear.
            List<Sample> list = new ArrayList<Sample>();
            Sample s = oldest;
            while (s != null) {
                list.add(s);
                s = s.next;
            }
            return list;
        }

        /**
         * Returns true if the samples span at least the minimum window and at least
         * 60% of them are accelerating.
         */
        boolean isShaking() {
            if(newest==null || oldest==null)
                return false;
            // Example: 10 samples spanning 0.3 s need at least 6 accelerating ones.
            return newest.timestamp - oldest.timestamp >= MIN_WINDOW_SIZE
                    && acceleratingCount >= sampleCount * 0.6;
        }
    }

    /**
     * Pools samples. Avoids garbage collection.
     */
    static class SamplePool {
        /**
         * The pool grows to the largest number of samples ever held at once and never shrinks.
         */
        private Sample head;

        /**
         * Acquires a sample from the pool.
         */
        Sample acquire() {
            Sample acquired = head;

            if (acquired == null) {
                acquired = new Sample();
            } else {
                // Remove instance from pool.
                head = acquired.next;
            }

            return acquired;
        }

        /**
         * Returns a sample to the pool.
         */
        void release(Sample sample) {
            // next is reused as the pool link, so a sample must already be unlinked from the
            // queue.
            sample.next = head;
            head = sample;
        }
    }

    /**
     * An accelerometer sample.
     */
    static class Sample {
        /** Time sample was taken. */
        long timestamp;

        /** If acceleration > {@link #ACCELERATION_THRESHOLD}. */
        boolean accelerating;

        /** Next sample in the queue or pool. */
        Sample next;
    }
}
