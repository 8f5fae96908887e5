/*
 * Connects Android sensors and Bluetooth beacon scans to a native indoor-locating library, and
 * hands its position results back to the app. Sensor readings arrive on the listener callback, are
 * copied and queued to the locating thread's handler, and come back through handleSensorChanged,
 * which packs one reading into a bundle for jniLocUpdate. Beacon lists passed to
 * handleBluetoothMsg are converted the same way. The native side reports positions through
 * onNativeLocateResult, which posts them to the handler given to start. Calls go initStatic,
 * getInstance, start and stop, and mIsListening decides whether sensor data is forwarded and
 * whether results are delivered.
 */
package com.gallavik.sinan.locating.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gallavik.sinan.locating.jni.BleAndSensorBundle;
import com.gallavik.sinan.locating.jni.IndoorLocationThread;
import com.gallavik.sinan.locating.jni.NativeLocateCallback;
import com.gallavik.sinan.locating.jni.OneBeaconData;
import com.gallavik.sinan.locating.jni.PositionInfo;
import com.gallavik.sinan.locating.jni.SensorDataByCoords;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class JniWrapper implements SensorEventListener, NativeLocateCallback {
    private static final String TAG = JniWrapper.class.getSimpleName();
    /**
     * Shared instance. It is null until initStatic runs, so getInstance returns null before that.
     */
    private static JniWrapper sJniWrapper = null;
    /**
     * Static, yet set by the constructor, so each initStatic call overwrites it.
     */
    private static Context mContext = null;
    /**
     * Receives positions as what 0 messages. It is null outside start..stop, and that blocks
     * delivery.
     */
    private Handler mHandlerLocResult = null;
    /**
     * what codes for the locating thread's handler. MSG_SENSOR_EVENT and MSG_BLE_QUIT_THREAD are
     * sent from here, and MSG_BLE_SCANNED is the only code handleBluetoothMsg acts on.
     */
    public static final int MSG_BLE_SCANNED = 1;
    public static final int MSG_SENSOR_EVENT = 2;
    public static final int MSG_BLE_RESTART_SCAN = 3;
    public static final int MSG_BLE_QUIT_THREAD = 4;
    public static final int MSG_PDR_LOCATED = 11;
    public static final int MSG_CURSOR_UPDATED = 12;

    /**
     * True from the end of start until stop. It is checked before sensor events are queued, before
     * they are converted and before results are forwarded.
     */
    private boolean mIsListening = false;
    /**
     * Each flag is set when start finds the sensor, and stop never resets it. Only the
     * acceleration, magnetic and gyro flags reach native code.
     */
    private boolean mIsAccelerationAvailable;
    private boolean mIsMagneticAvailable;
    private boolean mIsGravityAvailable;
    private boolean mIsGyroAvailable;
    private boolean mIsPressureAvailable;
    private IndoorLocationThread mThread;


    static {
        try {
            // A failed load is only printed, so the first native call would then throw
            // UnsatisfiedLinkError.
            java.lang.System.loadLibrary("sinan");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    private JniWrapper(Context context) {
        mContext = context;
    }

    public static void initStatic(Context context) {
        // Each call replaces the shared instance, and getInstance returns the newest one.
        sJniWrapper = new JniWrapper(context);
    }

    public static JniWrapper getInstance() {
        return sJniWrapper;
    }

    public void init(String sdCcardPathned) {
        jniLocInit(sdCcardPathned);
    }

    /**
     * Starts the locating thread and registers this object for each sensor the device has. It then
     * starts the native engine with this object as its callback. Sensors the device lacks are
     * skipped and their flags stay false. Accelerometer, magnetometer and gyroscope use
     * SENSOR_DELAY_GAME, while gravity, pressure and orientation use SENSOR_DELAY_NORMAL. Always
     * returns true.
     */
    public boolean start(Context ctx, Handler handler, String configDir, String dataDir) {
        // 启动定位
        mThread = IndoorLocationThread.getInstance(ctx);
        // If the returned thread is already running, Thread.start throws
        // IllegalThreadStateException. That exception is swallowed, so the running thread is
        // reused.
        try {
            mThread.start();
        } catch (IllegalThreadStateException e) {
            // thread already started
        }
        mThread.prepare();
        mHandlerLocResult = handler;
        SensorManager sm;
        Sensor sensor;
        sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mIsAccelerationAvailable = true;
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        sensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (sensor != null) {
            mIsMagneticAvailable = true;
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        sensor = sm.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (sensor != null) {
            mIsGravityAvailable = true;
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        sensor = sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            mIsGyroAvailable = true;
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        sensor = sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (sensor != null) {
            mIsPressureAvailable = true;
            sensor = sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // Orientation is registered without an availability flag, and handleSensorChanged stores
        // its readings in mOriData.
        sensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // false is passed as isForeign, and the returned int is ignored.
        jniLocStart(configDir, dataDir, this, false);
        // Gravity and pressure availability are not passed on.
        jniNotifySensorStatus(mIsAccelerationAvailable, mIsMagneticAvailable, mIsGyroAvailable);
        // Set last, so sensor events that arrive while setup is still running are not queued.
        mIsListening = true;
        return true;
    }

    /**
     * Unregisters every sensor held by this listener, stops the native engine and asks the
     * locating thread to quit. It then clears the thread and the result handler. A second call
     * finds mThread null and sends no quit message. Always returns true.
     */
    public boolean stop(Context ctx) {
        SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        sm.unregisterListener(this);
        jniLocStop();
        if (mThread != null) {
            // The quit request is queued behind any sensor messages already waiting on the thread.
            Message msg = mThread.handler.obtainMessage(MSG_BLE_QUIT_THREAD);
            mThread.handler.sendMessage(msg);
            mThread = null;
        }
        // onNativeLocateResult checks this flag and the handler, so native results that arrive
        // after stop are discarded.
        mIsListening = false;
        mHandlerLocResult = null;
        return true;
    }

    private void callLocUpdate(BleAndSensorBundle bundle) {
        jniLocUpdate(bundle);
    }

    public int mergeFingerprint(String file, String fingerPath) {
        return jniMergeFingerprint(file, fingerPath);
    }

    public int getFingerprintVer(String fingerPath) {
        return jniGetFingerprintVer(fingerPath);
    }

    private native int jniGetFingerprintVer(String fingerPath);

    private native void jniNotifySensorStatus(boolean isAccelerationAvailable, boolean isMagneticAvailable, boolean isGyroAvailable);

    private native int jniMergeFingerprint(String fingerFrom, String fingerPath);

    /**
     * Forwards a location result from the native side to the result handler.
     *
     * @param info located position
     */
    @Override
    public void onNativeLocateResult(PositionInfo info, int flag) {
        // Results are dropped while stopped, before a handler is set, or when info is null. The
        // position travels as msg.obj with what 0, and flag is not passed on.
        if (mIsListening && mHandlerLocResult != null && info != null) {
            Message msg = mHandlerLocResult.obtainMessage(0, info);
            mHandlerLocResult.sendMessage(msg);
        }
    }

    public void logRealLatLng(boolean isCorrect, double lng, double lat) {
        // isCorrect becomes 1 or 0 for native code. Longitude is passed before latitude, and the
        // floor id is always 0.
        jniSetRealPosition(isCorrect ? 1 : 0, lng, lat, 0);
    }

    private void logLocation(PositionInfo info) {
        if (info != null) {
            // Longitude is logged as x, latitude as y and floorId as z.
            Log.d(TAG, "logLocation + type: " + info.type + "position x: " + info.longitude + " y: " + info.latitude + " z: " + info.floorId);
        }
    }

    //sensor function start
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        Message msg;
        msg = mThread.handler.obtainMessage(MSG_SENSOR_EVENT);
        // A copy is queued, to be read by handleSensorChanged on the locating thread: the framework
        // reuses the event object for the sensor's next reading.
        msg.obj = copyOf(sensorEvent);
        if (mIsListening && mThread != null) {
            mThread.handler.sendMessage(msg);
        }
    }

    /**
     * Cached handle to the hidden SensorEvent(int) constructor, shared by all instances. It stays
     * null until the first successful lookup.
     */
    private static Constructor<SensorEvent> sEventConstructor;

    /**
     * SensorEvent has no public constructor before API 34, so the one the framework uses is called;
     * should that fail, the event itself is returned.
     */
    private static SensorEvent copyOf(SensorEvent event) {
        try {
            // looked up once: readings arrive many times a second
            if (sEventConstructor == null) {
                sEventConstructor = SensorEvent.class.getDeclaredConstructor(int.class);
                sEventConstructor.setAccessible(true);
            }
            // The int argument is the length of values, so the copy has the same number of slots,
            // for example 3 for an accelerometer.
            SensorEvent copy = sEventConstructor.newInstance(event.values.length);
            System.arraycopy(event.values, 0, copy.values, 0, event.values.length);
            copy.sensor = event.sensor;
            copy.accuracy = event.accuracy;
            copy.timestamp = event.timestamp;
            return copy;
        } catch (Exception e) {
            // After any reflective failure the original object is queued instead. A later reading
            // may then overwrite its values before the locating thread reads them.
            return event;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // ignore
    }

    /**
     * Acts only on MSG_BLE_SCANNED messages whose obj is an ArrayList of Beacon, and an empty list
     * sends nothing to native code. Unlike handleSensorChanged, it does not check mIsListening.
     */
    public void handleBluetoothMsg(Message msg) {
        if (msg.what == MSG_BLE_SCANNED) {
            ArrayList<Beacon> scannedBeacons = (ArrayList<Beacon>) msg.obj;
            if (scannedBeacons.size() > 0) {
                BleAndSensorBundle bundle = new BleAndSensorBundle();
                bundle.mBeacons = new ArrayList<>();
                for (Beacon b : scannedBeacons) {
                    OneBeaconData oneBeaconData = new OneBeaconData();
                    oneBeaconData.uuid = b.getUUID();
                    oneBeaconData.macid = b.getMacAddress();
                    oneBeaconData.major = b.getMajor();
                    oneBeaconData.minor = b.getMinor();
                    oneBeaconData.rssi = b.getRSSI();
                    // txPower takes the beacon's measured power.
                    oneBeaconData.txPower = b.getMeasuredPower();
                    // Stamped with the time of conversion, not of the scan, so every beacon in one
                    // list gets nearly the same time.
                    oneBeaconData.curTime = System.currentTimeMillis();
                    bundle.mBeacons.add(oneBeaconData);
                }

                // The whole list goes to native code in one bundle.
                callLocUpdate(bundle);
            }
        }
    }

    /**
     * Builds a bundle that holds one reading, in the field for its sensor type. Values 0, 1 and 2
     * become x, y and z. For example, an accelerometer event with values {0.1, 9.7, 0.3} gives
     * mAccData x 0.1, y 9.7, z 0.3.
     */
    public void handleSensorChanged(SensorEvent event) {
        if (mIsListening) {
            SensorDataByCoords sdbc = new SensorDataByCoords();
            // Wall-clock time of conversion, not event.timestamp.
            sdbc.curTime = System.currentTimeMillis();

            BleAndSensorBundle bundle = new BleAndSensorBundle();
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER: {
                    sdbc.x = event.values[0];
                    sdbc.y = event.values[1];
                    sdbc.z = event.values[2];

                    bundle.mAccData = sdbc;
                    break;
                }

                case Sensor.TYPE_MAGNETIC_FIELD: {
                    sdbc.x = event.values[0];
                    sdbc.y = event.values[1];
                    sdbc.z = event.values[2];

                    bundle.mMagData = sdbc;
                    break;
                }

                case Sensor.TYPE_GRAVITY: {
                    sdbc.x = event.values[0];
                    sdbc.y = event.values[1];
                    sdbc.z = event.values[2];

                    bundle.mGraData = sdbc;
                    break;
                }

                case Sensor.TYPE_GYROSCOPE: {
                    sdbc.x = event.values[0];
                    sdbc.y = event.values[1];
                    sdbc.z = event.values[2];

                    bundle.mGyroData = sdbc;
                    break;
                }

                case Sensor.TYPE_PRESSURE: {
                    // Pressure readings are not copied, and the bundle is still sent without any
                    // sensor field set here.
                    break;
                }

                case Sensor.TYPE_ORIENTATION: {
                    sdbc.x = event.values[0];
                    sdbc.y = event.values[1];
                    sdbc.z = event.values[2];

                    bundle.mOriData = sdbc;
                    break;
                }
            }
            // Runs for every type, including pressure and any type not listed above.
            callLocUpdate(bundle);
        }
    }

    private native void jniLocInit(String fingerprintFilePath);

    private native int jniLocStart(String configPath, String fingerprintPath, NativeLocateCallback callback, boolean isForeign);

    private native void jniLocUpdate(BleAndSensorBundle nativeInfo);

    private native void jniSetRealPosition(int corrected, double lng, double lat, int FloorId);

    private native void jniLocStop();

    private native void jniLocDestroy();
}
