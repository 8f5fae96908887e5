/*
 * A launcher task that evaluates device hardware on its own background thread. It starts
 * AliHardwareInitializer with a handler on that thread, and half a second later, on the same
 * thread, it reads the hardware info and copies the model, display, CPU, GPU, memory and EGL
 * figures into DeviceHelper. Device level changes reported through the initializer's listener are
 * also passed to DeviceHelper. If the info is not yet available when saveInfo runs, nothing is
 * recorded.
 */
package com.taobao.shoppingstreets.etc.inittask;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.ali.alihadeviceevaluator.AliHAHardware;
import com.ali.alihadeviceevaluator.AliHardware;
import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import com.ali.alihadeviceevaluator.mem.AliHAMemoryTracker;
import com.ali.alihadeviceevaluator.old.HardWareInfo;
import com.ali.alihadeviceevaluator.util.Global;
import com.quatavio.launcher.api.task.TaggedTask;
import com.taobao.quatavio.etc.initutils.DeviceHelper;

import java.util.HashMap;

public class InitDeviceScoreTask extends TaggedTask {

    public static final String TAG = "InitDeviceScoreTask";

    public InitDeviceScoreTask(String name) {
        super(name);
    }

    /**
     * The application, the background handler and the listener are all handed over before start() is
     * called last.
     */
    private void initHardware(Application application, Handler handler) {
        AliHardwareInitializer aliHardwareInitializer = new AliHardwareInitializer();
        aliHardwareInitializer.setApplication(application);
        aliHardwareInitializer.setHandler(handler);
        aliHardwareInitializer.setHardwareListener(new AliHardwareInitializer.HardwareListener() {
            // Receives the new level and score and forwards both to a newly created DeviceHelper.
            @Override
            public void onDeviceLevelChanged(int deviceLevel, float newScore) {
                DeviceHelper deviceHelper = new DeviceHelper();
                deviceHelper.setDeviceLevel(deviceLevel);
                deviceHelper.setNewScore(newScore);
            }
        });
        aliHardwareInitializer.start();
    }

    /**
     * Runs on the DeviceJudge thread and logs its start time and its duration under the
     * DeviceEvaluator tag.
     */
    private void saveInfo() {
        long start = System.currentTimeMillis();
        Log.i("DeviceEvaluator", "async start :" + start);
        HardWareInfo hardWareInfo = AliHardwareInitializer.getHardwareInfo();
        DeviceHelper deviceHelper = new DeviceHelper();
        // If the initializer has produced no info yet, only an error is logged, and none of the
        // setters below run.
        if (hardWareInfo == null) {
            Log.e("DeviceEvaluator", "hardWareInfo is null");
            return;
        }
        // 基本机型参数
        int oldScore = hardWareInfo.k();
        // The old score and the device level are stored only for a positive score; zero or a
        // negative value leaves both unset. The same positive-only rule guards the CPU, GPU and
        // memory scores below.
        if (oldScore > 0) {
            deviceHelper.setOldDeviceScore(oldScore);
            int deviceLevel = AliHardware.getDeviceLevel();
            deviceHelper.setDeviceLevel(deviceLevel);
        }
        deviceHelper.setMobileModel(Build.MODEL);
        deviceHelper.setDisplayDensity(hardWareInfo.m);
        deviceHelper.setDisplayWidth(hardWareInfo.k);
        deviceHelper.setDisplayHeight(hardWareInfo.l);
        // CPU
        if (hardWareInfo.c() > 0) {
            deviceHelper.setCpuScore(hardWareInfo.c());
        }
        deviceHelper.setCpuBrand(hardWareInfo.a);
        deviceHelper.setCpuModel(hardWareInfo.b);
        deviceHelper.setCpuArch(hardWareInfo.j);
        deviceHelper.setCpuMaxFreq(hardWareInfo.d);
        deviceHelper.setCpuMinFreq(hardWareInfo.e);
        deviceHelper.setCpuCount(hardWareInfo.c);
        // GPU
        if (hardWareInfo.h() > 0) {
            deviceHelper.setGpuScore(hardWareInfo.h());
        }
        deviceHelper.setGpuBrand(hardWareInfo.h);
        deviceHelper.setGpuModel(hardWareInfo.g);
        deviceHelper.setGpuFreq(hardWareInfo.i);
        // Memory
        deviceHelper.setMemDeviceTotal(AliHAHardware.getInstance().getMemoryInfo().deviceTotalMemory);
        AliHAMemoryTracker aliHAMemoryTracker = new AliHAMemoryTracker();
        // The tracker returns an array whose first entry is stored as the limited heap and whose
        // second entry is stored as the large-heap limit, so at least two entries are expected.
        int[] heaps = aliHAMemoryTracker.a(Global.application);
        deviceHelper.setMemLimitedHeap(heaps[0]);
        deviceHelper.setMemLimitedLargeHeap(heaps[1]);
        if (hardWareInfo.j() > 0) {
            deviceHelper.setMemScore(hardWareInfo.j());
        }
        // EGL
        deviceHelper.setEglVersion(AliHAHardware.getInstance().getDisplayInfo().eglVersion);
        // The EGL score is stored as it is, without the positive check used for the other scores.
        deviceHelper.setEglScore(hardWareInfo.f());
        // The duration comes from a second clock read, so it can be a millisecond beyond the gap
        // between the two logged times.
        Log.i("DeviceEvaluator", "async end " + System.currentTimeMillis() + ", duration:" + (System.currentTimeMillis() - start));
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        try {
            // A dedicated thread named DeviceJudge hosts the handler, which keeps the evaluation
            // work off the thread that calls run.
            HandlerThread handlerThread = new HandlerThread("DeviceJudge");
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper());
            initHardware(application, handler);
            // The 500 ms delay gives the initializer time to start before saveInfo reads its
            // results; the runnable executes on the DeviceJudge looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InitDeviceScoreTask.this.saveInfo();
                }
            },500);
        } catch (Exception e) {
            // Any exception thrown while creating the thread or starting the initializer is
            // printed and does not propagate out of run.
            e.printStackTrace();
        }
    }
}
