/*
 * Background service that counts steps and reports them to KaluliHelper. onStartCommand rejects
 * blacklisted devices (fail code 10) and devices without usable sensors or, lacking a system step
 * counter, without the native library (fail code 1). With a step counter, the cumulative reading
 * minus the first nonzero reading becomes the count. Otherwise accelerometer samples go to the
 * native PDR library, and each MSG_NEW_STEP reaching handlerMessage adds one. A partial wake lock
 * is held from onCreate to onDestroy, sensors are re-registered 500 ms after the screen turns off,
 * and isStop silences late callbacks once the service is stopping.
 */
package com.taobao.quatavio.kaluli;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.taobao.quatavio.model.ServiceCallBack;
import com.taobao.quatavio.model.ServiceSafeHandler;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.OrangeConfigUtil;

/**
 * <p/>
 * 监听的广播
 * <p/>
 * mReceiver			屏幕锁屏广播      	android.intent.action.SCREEN_OFF
 */
public class KaluliStepService extends Service implements SensorEventListener, ServiceCallBack {

    /**
     * Replaced on every onStartCommand; it receives the fail codes, the start mode and each new
     * step count.
     */
    private KaluliHelper kaluliHelper;

    private SensorManager sensorManager;

    private static final String TAG = "KaluliStepService";
    /**
     * A partial wake lock keeps the CPU running with the screen off, so sensor callbacks continue
     * while the service lives.
     */
    private PowerManager.WakeLock mWakeLock = null;

    /**
     * Milliseconds to wait after screen off before re-registering sensors.
     */
    private static final int SCREEN_OFF_RECEIVER_DELAY = 500;

    private static final String INTENT_KEY_IS_AUTO = "is_auto";

    /**
     * Baseline of the cumulative step counter; 0 means no reading has been recorded yet.
     */
    private int sensorOrginStep = 0;

    /**
     * Running total for the native path; the step-counter path overwrites it with the difference
     * from the baseline.
     */
    private int stepCount = 0;

    private KaluliJniWrapper kaluliJniWrapper;

    private Handler stepHandler;

    /**
     * Set by killService and onDestroy, cleared by onStartCommand; checked by sensor and receiver
     * callbacks to ignore work after stopping.
     */
    private boolean isStop = false;

    /**
     * 当屏幕锁屏时，重新注册Sensor
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logD(TAG, "onReceive(" + intent + ")");
            try {
                // 只有当屏幕锁屏的时候才需要重复注册
                if (!isStop && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logD(TAG, "Runnable executing.");
                            // Checked again because the service may have stopped during the 500 ms
                            // delay.
                            if (isStop) {
                                return;
                            }
                            // 重新注册Sensor
                            unRegisterSensor();
                            registerSensor();
                        }
                    };
                    // 延迟一下再重新注册
                    Handler handler = new Handler();
                    // The handler is created on the thread running onReceive, so the runnable runs
                    // on that thread's looper.
                    handler.postDelayed(runnable, SCREEN_OFF_RECEIVER_DELAY);
                }
            } catch (Exception e) {
                LogUtil.logE(TAG, "service has stop :" + e.getMessage());
            }
        }
    };


    // 只有配置 OpenKaluli 不为 "0" 时才启动
    public static void startKaluliService(Context context, boolean isAuto) {
        try {
            // A missing key defaults to "0", so the service starts only when the config holds any
            // other value, compared case-insensitively.
            String status = OrangeConfigUtil.getConfig("OpenKaluli", "0");
            if (!status.equalsIgnoreCase("0")) {
                Intent intent = new Intent(context, KaluliStepService.class);
                intent.putExtra(INTENT_KEY_IS_AUTO, isAuto);
                context.startService(intent);
            }
        } catch (Exception e) {
            LogUtil.logE(TAG, "start service Exception :" + e.toString());
        }
    }


    /**
     * Restarts in auto mode only when an existing helper reports status 2 and asks for a restart;
     * with no helper it does nothing.
     */
    public static void startNotForce(Context context) {
        KaluliHelper helper = KaluliHelper.getInstanceIngoreNull();
        if (null != helper && helper.getStatus() == 2) {
            if (helper.needRestart()) {
                startKaluliService(context, true);
            }

        }
    }

    public void killService() {
        isStop = true;
        // Removes the foreground notification before stopping, and isStop is set first so pending
        // callbacks skip their work.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /* 获取传感器管理服务 */
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KaluliStepService");
        // Released in onDestroy; each onCreate acquires it exactly once.
        mWakeLock.acquire();
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // Built around this service as its ServiceCallBack, so native step messages arrive in
        // handlerMessage.
        stepHandler = new ServiceSafeHandler(this);
        kaluliJniWrapper = KaluliJniWrapper.getInstance();
        LogUtil.logD(TAG, "KaluliStepService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logD(TAG, "KaluliStepService onStartCommand");
        LogUtil.logD(TAG, "MANUFACTURER :" + android.os.Build.MANUFACTURER + ",MODEL :" + android.os.Build.MODEL);
        // Created before the checks below so each failure path has a helper to report through.
        kaluliHelper = KaluliHelper.newTheInstance(KaluliStepService.this);
        isStop = false;
        // Blacklisted devices report code 10 and return START_NOT_STICKY, so the system does not
        // restart the service.
        if (KaluliConfig.getInstance().isInBlackList()) {
            kaluliHelper.onFailCallback(10);
            return START_NOT_STICKY;
        }

        // Sensors are registered only when KaluliHelper reports them enabled; registerSensor
        // returns false only if registration throws.
        if (!KaluliHelper.isSenorEnable(this) || !registerSensor()) {
            kaluliHelper.onFailCallback(1);
            return START_NOT_STICKY;
        } else if (!KaluliHelper.hasSystemStepSensor(this) && !KaluliJniWrapper.isLoadSoSuccess()) {
            kaluliHelper.onFailCallback(1);
            return START_NOT_STICKY;
        } else {
            // The native path is used only without a step counter; the handler is registered
            // before jniStartPdr so the first steps are not lost.
            if (!KaluliHelper.hasSystemStepSensor(this)) {
                kaluliJniWrapper.registerHandler(stepHandler);
                kaluliJniWrapper.jniStartPdr();
            }
            boolean isAuto = true;
            // A sticky restart delivers a null intent, which keeps the default of auto mode.
            if (intent != null && intent.getExtras() != null) {
                isAuto = (boolean) intent.getExtras().get(INTENT_KEY_IS_AUTO);
            }
            if (isAuto) {
                kaluliHelper.startAuto();
            } else {
                kaluliHelper.startManual();
            }
            // START_STICKY lets the system recreate the service after it is killed, resuming in
            // auto mode.
            return START_STICKY;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.logD(TAG, "KaluliStepService onDestroy");
        isStop = true;
        unregisterReceiver(mReceiver);
        mWakeLock.release();
        // Same condition under which jniStartPdr may have run, so the native PDR is stopped only
        // on that path.
        if (kaluliJniWrapper != null && !KaluliHelper.hasSystemStepSensor(this) && KaluliJniWrapper.isLoadSoSuccess()) {
            kaluliJniWrapper.jniStopPdr();
        }
        if (null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
        if (kaluliHelper != null) {
            kaluliHelper.stop();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case KaluliJniWrapper.MSG_NEW_STEP:
                KaluliJniWrapper.NewStep newStep = (KaluliJniWrapper.NewStep) msg.obj;

                // Each native step message adds one step, whatever its distance.
                int step = 1;
                setStepCount(stepCount + step);

                break;
        }
    }

    /**
     * 注册Sensor
     * 有系统计步传感器时注册 Sensor.TYPE_STEP_COUNTER（累计值），
     * 否则注册加速度和方向传感器，由 pdr 库计步
     */
    private boolean registerSensor() {
        try {
            // A step counter gives cumulative counts at normal rate; otherwise accelerometer and
            // orientation are sampled at game rate as input for the PDR library.
            if (KaluliHelper.hasSystemStepSensor(this)) {
                Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                LogUtil.logD(TAG, "init step detector");
                if (detectorSensor != null) {
                    sensorManager.registerListener(KaluliStepService.this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            } else {
                Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(KaluliStepService.this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
                Sensor orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
                sensorManager.registerListener(KaluliStepService.this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
                LogUtil.logD(TAG, "init accelerometer");
            }
            // Also returns true when no step-counter sensor is found; only an exception gives
            // false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void unRegisterSensor() {
        // Removes this listener from every sensor it was registered on.
        sensorManager.unregisterListener(this);
    }

    private void setStepCount(int count) {
        stepCount = count;
        // Each update passes the full total, not the increment, to the helper.
        kaluliHelper.updateStepCount(stepCount);
        LogUtil.logD("StepCount", "count :" + count);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events after stopping or with missing parts are dropped.
        if (isStop || null == event || null == event.sensor || null == event.values) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_STEP_COUNTER:
                // The counter reports steps since device boot, as a float truncated to int here.
                int tempStep = (int) event.values[0];
                // Zero readings are skipped, which also keeps 0 free to mean no baseline yet.
                if (tempStep > 0) {
                    // 第一次必须记录，否则计步不准
                    if (sensorOrginStep == 0) {
                        sensorOrginStep = tempStep;
                        return;
                   } else {
                        // Example: first reading 1200 becomes the baseline with no update; a later
                        // 1215 sets the count to 15.
                        setStepCount(tempStep - sensorOrginStep);
                   }
                }

                break;
            case Sensor.TYPE_ACCELEROMETER:
                if (kaluliJniWrapper != null) {
                    AccelerationData acceleration = new AccelerationData();
                    acceleration.dAccX = event.values[0];
                    acceleration.dAccY = event.values[1];
                    acceleration.dAccZ = event.values[2];
                    // Wall-clock time, not the event's own timestamp, is sent with each sample.
                    acceleration.cur_time = System.currentTimeMillis();
                    // Steps the native library finds in these samples come back as MSG_NEW_STEP
                    // through onStaticPdrLocated.
                    kaluliJniWrapper.jniFillAcc(acceleration);
                }

        }
    }


    /**
     * Accuracy changes are ignored; counting never depends on them.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
