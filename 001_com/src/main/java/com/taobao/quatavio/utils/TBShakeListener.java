/*
 * Detects a shake from accelerometer samples and reports it in two steps through OnShakeListener.
 * start registers this object with the sensor service at game rate, and stop unregisters it.
 * onSensorChanged handles at most one sample every 50 ms and turns the change between consecutive
 * readings into a speed. That speed drives a small state machine over isStationary, isShaked and
 * isCompleted. The first fast sample of a round fires SHAKE_STATE_PRE, and after more than a
 * second of stillness SHAKE_STATE_START fires and a new round may begin. A listener must be set
 * before start, because onShake is called without a null check.
 */
package com.taobao.quatavio.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import com.taobao.quatavio.R;

import java.util.HashMap;

public class TBShakeListener implements SensorEventListener {
    /**
     * Minimum gap in milliseconds between handled samples; events that arrive sooner are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 50;
    private SensorManager sensorManager;
    private Sensor sensor;

    private OnShakeListener onShakeListener;
    private Context mContext;

    private float lastX;
    private float lastY;
    private float lastZ;

    /**
     * Threshold for the change in acceleration per second. It is static, so the raise made in
     * start applies to every instance.
     */
    private static int SPEED_THRESHOLD = 300;
    // 静止超过该时长后本次摇动结束
    private static int STATIONARY_INTERVAL_TIME = 1000;
    // 上次检测时间
    private long lastUpdateTime;
    /**
     * Time the speed last fell back below the threshold after a shake; the one-second quiet period
     * is measured from here.
     */
    private long lastStationaryTime;

    // 上一次检测时，加速度静止
    private boolean isStationary;
    // 上一次检测时，加速度剧烈变化
    private boolean isShaked;
    private boolean isStart = false;
    private boolean isVibrator = false;
    private boolean isPlaySound = false;
    /**
     * True while no shake round is in progress; cleared when PRE fires and set again when START
     * fires.
     */
    private boolean isCompleted;
    private SoundPool soundPool;
    /**
     * Maps the fixed key 1 to the sound id returned by SoundPool.load.
     */
    private HashMap<Integer, Integer> soundMap;

    // 手机震动
    private Vibrator vibrator;

    public static final int SHAKE_STATE_PRE = 0; //准备执行，比如动画等
    public static final int SHAKE_STATE_START = 1; //开始摇一摇
    public static final int SHAKE_STATE_FORCE = 2;

    public TBShakeListener(Context context) {
        mContext = context;
        // Starts idle (stationary, not shaking, previous round complete), so the first fast sample
        // begins a round.
        isStationary = true;
        isShaked = false;
        isCompleted = true;
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        setShakeForCoin();
    }

    public void setShakeForCoin() {
        // SoundPool loads asynchronously, so a play issued before loading finishes may be silent.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); //第一个参数这种有几个声音，同一时间最大播放音频的数量，第二个参数是声音类型，第三个参数默认0
        soundMap = new HashMap<>();
        //键值对应，soundMap是通过一个id查找对用的声音
        soundMap.put(1, soundPool.load(mContext, R.raw.shake, 1));

    }

    public void playSound() {
        // Silent unless setNeedPlaySound(true) was called.
        if (!isPlaySound) {
            return;
        }
        try {
            if (soundPool != null && soundMap != null && soundMap.get(1) != null) {
                // Full left and right volume, priority 0, no loop, normal rate.
                soundPool.play(soundMap.get(1), 1, 1, 0, 0, 1);
            }
        } catch (NullPointerException npx) {
            npx.printStackTrace();
        }

    }

    public void setNeedVibrator(boolean isVibrator) {
        this.isVibrator = isVibrator;
    }

    public void setNeedPlaySound(boolean isPlaySound) {
        this.isPlaySound = isPlaySound;
    }

    /**
     * Vibrates for 500 ms, only when enabled through setNeedVibrator and the vibrator service
     * exists.
     */
    public void needVibrator() {
        // 若手机有震动功能
        if (isVibrator && vibrator != null) {
            // 制定震动效果发生器
            vibrator.vibrate(500);
        }
    }

    /**
     * Frees the sound pool, after which playSound's null checks make it do nothing; sensor
     * registration is separate and still needs stop.
     */
    public void destroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (soundMap != null) {
            soundMap = null;
        }
    }

    /**
     * 摇一摇监听启动
     */
    public synchronized void start() {
        // isStart turns repeated starts into no-ops until stop resets it.
        if (!isStart) {
            isStart = true;
            // 获取传感器管理器
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

            // 获得传感器
            if (sensorManager != null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

            // 注册传感器
            if (sensor != null) {
                // Skipped when the device has no accelerometer, which leaves isStart true with no
                // events arriving.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
            // On the one brand and model pattern checked, the threshold is raised to 500 for every
            // instance.
            if (Build.BRAND.equals("samsung") && Build.MODEL.matches("GT-N710.")) {
                SPEED_THRESHOLD = 500;
            }
        }
    }

    public synchronized void stop() {
        // Unregisters from all sensors and clears isStart, so a later start registers again.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        isStart = false;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curUpdateTime = System.currentTimeMillis();
        // lastUpdateTime starts at 0, so the first interval is huge and the first computed speed
        // is close to zero.
        long timeInterval = curUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = curUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Length of the change vector, scaled to one second. A change of (12, 16, 0) over 50 ms
        // gives 20 / 50 * 1000 = 400, which passes the default threshold of 300.
        float speed = (float) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 1000);
        // 达到速度阀值，发出提示
        if (speed >= SPEED_THRESHOLD && isStationary && !isShaked) {
            isShaked = true;
            isStationary = false;
            if (isCompleted) {
                onShakeListener.onShake(SHAKE_STATE_PRE); //摇动了，去执行保存的动画
                isCompleted = false;
            }
        }
        // The first slow sample after a fast one marks the device still and starts the quiet
        // timer.
        if (isShaked && speed < SPEED_THRESHOLD) {
            lastStationaryTime = System.currentTimeMillis();
            isStationary = true;
            isShaked = false;
        }

        // After more than STATIONARY_INTERVAL_TIME of stillness, START closes the round. A fast
        // sample in the meantime does not fire PRE again, and the quiet timer restarts when the
        // device calms down.
        if (isStationary && !isCompleted) {
            if (System.currentTimeMillis() - lastStationaryTime > STATIONARY_INTERVAL_TIME) {
                onShakeListener.onShake(SHAKE_STATE_START); //更新状态为允许再次摇动，说明这次的动画已经结束了，
                //注意这里是静止的时候立即更新状态，更新到允许执行下次摇动是更不了的，因为更新到允许摇动的这里，状态已经是否isStationary了
                isStationary = true;
                isShaked = false;
                isCompleted = true;
            }
        }
    }

    /**
     * 摇晃监听接口
     */
    public interface OnShakeListener {
        void onShake(int state);
    }
}
