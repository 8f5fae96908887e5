/* Stand-in for the indoor locating native bridge (com.gallavik.sinan.locating.jni.*): no native library, no fix. See README. */
package com.gallavik.sinan.locating.jni;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gallavik.sinan.locating.lib.JniWrapper;

/**
 * The locating thread: a looper thread whose {@link #handler} hands sensor events and beacon scans
 * to {@link JniWrapper} on this thread, and quits on {@link JniWrapper#MSG_BLE_QUIT_THREAD}.
 * {@link #prepare()} waits until the handler is there.
 */
public class IndoorLocationThread extends Thread {
    private static IndoorLocationThread sInstance;

    public volatile Handler handler;
    private final Object lock = new Object();
    private boolean quit;

    private IndoorLocationThread() {
        super("IndoorLocationThread");
    }

    /** The running thread, or a new one once the last has quit. */
    public static synchronized IndoorLocationThread getInstance(Context context) {
        if (sInstance == null || sInstance.quit) {
            sInstance = new IndoorLocationThread();
        }
        return sInstance;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (lock) {
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    dispatch(msg);
                }
            };
            lock.notifyAll();
        }
        Looper.loop();
    }

    /** Waits until the thread's handler exists. */
    public void prepare() {
        synchronized (lock) {
            while (handler == null && isAlive()) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void dispatch(Message msg) {
        JniWrapper wrapper = JniWrapper.getInstance();
        switch (msg.what) {
            case JniWrapper.MSG_SENSOR_EVENT:
                if (wrapper != null && msg.obj instanceof SensorEvent) {
                    wrapper.handleSensorChanged((SensorEvent) msg.obj);
                }
                break;
            case JniWrapper.MSG_BLE_SCANNED:
                if (wrapper != null) {
                    wrapper.handleBluetoothMsg(msg);
                }
                break;
            case JniWrapper.MSG_BLE_QUIT_THREAD:
                synchronized (IndoorLocationThread.class) {
                    quit = true;
                }
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
                break;
            default:
                break;
        }
    }
}
