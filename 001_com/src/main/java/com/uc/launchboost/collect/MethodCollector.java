/*
 * Records method entries into an unbounded queue and drains them from one background thread into a
 * trace file, one line per entry. onMethodEnter may run on any thread, and init starts the writer
 * thread at most once. Both paths return at once while ENABLE is false, and the writer also
 * returns when BoostUtils reports the device as unsupported.
 */
package com.uc.launchboost.collect;

import android.content.Context;
import android.os.Looper;

import com.uc.launchboost.util.BoostLog;
import com.uc.launchboost.util.BoostUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MethodCollector {
    private static final String TAG = "Boost.MethodCollector";
    private static final BlockingQueue<MethodInfo> sQueue = new LinkedBlockingQueue<>();
    private static boolean ENABLE = false;
    private static boolean sHasInit = false;

    static class MethodInfo {
        String name;
        boolean isCalledInMainThread;

        private MethodInfo() {
        }

        @Override
        public String toString() {
            // Each line is the name, a comma and the main-thread flag, e.g. a.B.c,true followed by
            // a newline.
            return name + "," + isCalledInMainThread + "\n";
        }
    }

    public static void onMethodEnter(String method) {
        if (!ENABLE) {
            return;
        }
        try {
            MethodInfo info = new MethodInfo();
            info.name = method;
            // myLooper is null on a thread without a looper, which yields false.
            info.isCalledInMainThread = Looper.myLooper() == Looper.getMainLooper();
            // The queue has no capacity bound, so put does not wait in practice; an interrupt
            // drops the entry silently.
            sQueue.put(info);
        } catch (InterruptedException ignored) {
        }
    }

    public static void init(final Context context) {
        BoostLog.i(TAG, "collect init enable:" + ENABLE);
        if (!ENABLE) {
            return;
        }
        if (sHasInit) {
            return;
        }
        // The flag is set before the thread starts, so a second init returns without starting
        // another writer.
        sHasInit = true;
        new Thread("BoostMethodRecorder") {
            @Override
            public void run() {
                startSave(context);
            }
        }.start();
    }

    private static void startSave(Context context) {

        if (!BoostUtils.isSupported()) {
            return;
        }
        if (!ENABLE) {
            return;
        }
        File methodFile = new File(BoostUtils.getMethodTraceFilePath(context));
        BoostLog.i(TAG, "start save profile result to %s", methodFile.getAbsolutePath());
        BufferedOutputStream bufferedOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(methodFile));
            outputStreamWriter = new OutputStreamWriter(bufferedOutputStream);
            // Runs until the thread is interrupted or writing fails
            while (true) {
                MethodInfo info = sQueue.take();
                outputStreamWriter.write(info.toString());
                // Flushing after each line keeps the file current up to the last entry, since the
                // loop ends only through an exception.
                outputStreamWriter.flush();
            }
        } catch (Exception e) {
            BoostLog.i(TAG, "save method trace failed: %s", String.valueOf(e));
        } finally {
            BoostUtils.safeClose(bufferedOutputStream);
            BoostUtils.safeClose(outputStreamWriter);
        }
    }

    public static void stop() {
    }
}
