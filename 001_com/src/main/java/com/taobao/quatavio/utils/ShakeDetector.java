/*
 * Detects shaking from accelerometer readings and calls a Listener, optionally followed by a
 * vibration and a short sound. start registers this object at the fastest sensor rate. Each
 * reading is judged strong or calm and pushed into a time-windowed SampleQueue. A shake fires when
 * a calm reading arrives while the queue spans at least 0.25 s with enough strong samples, and the
 * queue is then cleared. Samples are recycled through a SamplePool rather than allocated per
 * event. Call needSound before sound is expected, and release to stop streams and free the pool.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Vibrator;

import com.taobao.quatavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
	private static final int ACCELERATION_THRESHOLD = 16;
	private static final int ACCELERATION_STOP = 11;
	
	public interface Listener {
		/** Called on the main thread when the device is shaken. */
		void hearShake();
	}

	private final Listener listener;
	private final SampleQueue queue = new SampleQueue();

	private SensorManager sensorManager;
	private Sensor accelerometer;
    private Context context;
    
    private boolean mNeedVibrate = false;
    private boolean mNeedSound = false;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundMap;
    private Handler handler = new Handler();
    private HashSet<Integer> streamIds = new HashSet<Integer>();
    private Vibrator vibrator;
	public ShakeDetector(Context context, Listener listener) {
		this.listener = listener;
		this.context = context;
		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	public void needVibrate(boolean needVibrate){
		mNeedVibrate = needVibrate;
	}
	
	public void needSound(boolean needSound){
		mNeedSound = needSound;
        if(soundPool != null){
        	soundPool.release();
        }
        // Each call releases any previous pool and loads the shake clip again into a pool that
        // plays one stream at a time on the ring stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        soundMap = new HashMap<Integer, Integer>();
        // Key 1 holds the sample ID returned by load, and playSound looks it up by that same key.
        soundMap.put(1, soundPool.load(context, R.raw.shake, 1));
	}

	public void playSound(){
		try {
			if(soundPool != null && soundMap != null && soundMap.get(1) != null){
				// Rate 1.4f plays the clip faster than normal. The returned stream IDs are kept so
				// that release can stop them.
				int id = soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1.4f);
				streamIds.add(id);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	public void playVibrate(){
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator != null){
        	vibrator.vibrate(500);
        }
	}
	
	public boolean start() {
		// Once the accelerometer is held, further calls return true without registering again. A
		// device with no accelerometer makes this return false.
		if (accelerometer == null) {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
			}
			return accelerometer != null;
		}
		return true;
	}

	public void stop() {
		if (accelerometer != null) {
			sensorManager.unregisterListener(this, accelerometer);
			// Nulling both fields lets a later start look the sensor up and register again.
			sensorManager = null;
			accelerometer = null;
		}
	}

	public void release() {
		if(soundPool != null && soundMap != null){
			if(!streamIds.isEmpty()){
				for(int id : streamIds){
					// SoundPool.play returns 0 when it fails, so 0 is not a real stream to stop.
					if(id != 0){
						soundPool.stop(id);
					}
				}
			}
		   soundPool.release();
		   // After this, playSound does nothing until needSound builds a new pool.
		   soundPool = null;
		}
	}
	
	public void onSensorChanged(SensorEvent event) {
		// Both flags come from the same magnitude: above 16 counts as accelerating, below 11 as
		// stopped, and values in between are neither.
		boolean accelerating = isAccelerating(event);
		boolean stopAccelerating = isStopAccelerating(event);
		long timestamp = event.timestamp;
		queue.add(timestamp, accelerating);
		if(stopAccelerating && queue.isShaking()) {
			// Clearing before notifying keeps the same window from firing again on the next calm
			// reading.
			queue.clear();
			listener.hearShake();
			if(mNeedVibrate){
				playVibrate();
			}	
			if(mNeedSound){
				playSound();
			}	
		}
	}
	//临界加速度，可以避免出现多次震动。
	private boolean isStopAccelerating(SensorEvent event){
		float ax = event.values[0];
		float ay = event.values[1];
		float az = event.values[2];
		double magnitude = Math.sqrt(ax * ax + ay * ay + az * az);
		return magnitude < ACCELERATION_STOP;
	}
	
	private boolean isAccelerating(SensorEvent event) {
		float ax = event.values[0];
		float ay = event.values[1];
		float az = event.values[2];
		// For example, readings (12, 10, 8) give sqrt(144 + 100 + 64) ≈ 17.5, above 16, so the
		// sample counts as accelerating.
		double magnitude = Math.sqrt(ax * ax + ay * ay + az * az);
		return magnitude > ACCELERATION_THRESHOLD;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	static class Sample {
		long timestamp;
		boolean accelerating;
		Sample next;
	}

	static class SamplePool {
		private Sample head;

		/**
		 * Reuses the most recently released sample when one is free, otherwise allocates. Recycled
		 * samples keep their old values, so the caller must set every field.
		 */
		Sample acquire() {
			Sample acquired = head;
			if (acquired == null) {
				acquired = new Sample();
			} else {
				head = acquired.next;
			}
			return acquired;
		}

		void release(Sample sample) {
			// Pushes onto a singly linked free list headed by head. The pool never shrinks.
			sample.next = head;
			head = sample;
		}
	}

	static class SampleQueue {
		private static final long MAX_WINDOW_SIZE = 500000000; // 0.5s
		private static final long MIN_WINDOW_SIZE = MAX_WINDOW_SIZE >> 1; // 0.25s
		/**
		 * purge removes samples only while at least four are held, so once four have arrived, each
		 * add leaves at least four in the queue even if some are older than the window.
		 */
		private static final int MIN_QUEUE_SIZE = 4;

		private final SamplePool pool = new SamplePool();

		private Sample oldest;
		private Sample newest;
		private int sampleCount;
		private int acceleratingCount; //加速样本的计数

		void add(long timestamp, boolean accelerating) {
			// Expires samples against the incoming timestamp first, so the window is always
			// measured back from the newest reading.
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
		 * Returns every sample to the pool and resets both counters. Unlike purge, it ignores the
		 * minimum size.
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

		// Purges expired samples. 表示清除过期数据
		void purge(long cutoff) {
			while (sampleCount >= MIN_QUEUE_SIZE && oldest != null
					&& cutoff - oldest.timestamp > 0) {
				Sample removed = oldest;
				if (removed.accelerating) {
					acceleratingCount--;
				}
				sampleCount--;

				oldest = removed.next;
				if (oldest == null) {
					newest = null;
				}
				pool.release(removed);
			}
		}

		List<Sample> asList() {
			// The list holds the queue's own pooled samples from oldest to newest, so later add or
			// clear calls can reuse and change them.
			List<Sample> list = new ArrayList<Sample>();
			Sample s = oldest;
			while (s != null) {
				list.add(s);
				s = s.next;
			}
			return list;
		}

		//时间窗口足够长且加速样本占比不低于 60% 时判定为摇动
		boolean isShaking() {
			// For example, 10 samples spanning 0.3 s with 6 accelerating pass (6 >= 6.0), but with
			// 5 they fail. A span under 250,000,000 ns fails whatever the ratio.
			return newest != null
					&& oldest != null
					&& newest.timestamp - oldest.timestamp >= MIN_WINDOW_SIZE
					&& acceleratingCount >= sampleCount * 0.6;
		}
	}
}
