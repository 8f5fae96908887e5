/*
 * Periodically samples FPS, CPU usage and memory of the running app and passes each reading,
 * tagged with the active page URI, to a TraceDataReporter. start spins up a HandlerThread whose
 * run loop waits one beat, collects according to a cycling counter and reposts itself while status
 * is true. The FPS collector is started and stopped on the main thread. Nothing starts when the
 * proxy disables the default native collector for this app id.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.collector.CpuCollector;
import com.alibaba.ariver.tracedebug.collector.FpsCollector;
import com.alibaba.ariver.tracedebug.collector.MemoryCollector;

public class TraceDebugMonitor implements Runnable {

    public FpsCollector fpsCollector;
    public CpuCollector cpuCollector;
    public MemoryCollector memoryCollector;

    public TraceDataReporter reporter;
    public App app;

    public HandlerThread thread;
    public Handler handler;

    public boolean enabled;

    public volatile boolean status;
    public final static String TAG = "TraceDebugLog_TraceDebugMonitor";

    /**
     * OTHER_SIZE and FPS_SIZE are counts of beats: with the 100 ms beat, CPU and memory are
     * sampled every 10 beats and FPS every 20.
     */
    public final int OTHER_SIZE = 10;
    public final int FPS_SIZE = 20;

    public final Object collectLock = new Object();

    public int mBeatTime = 100;
    public int mCount = 0;

    public TraceDebugMonitor(App app,TraceDataReporter reporter){
        this.app = app;
        this.reporter = reporter;
        cpuCollector = new CpuCollector();

        AppContext appContext = app.getAppContext();
        if(appContext != null) {
            // Left null when the app has no context yet; collectMemory retries the creation on
            // each sample.
            memoryCollector = new MemoryCollector(appContext.getContext());
        }else {
            RVLogger.e(TAG,"AppContext null");
        }

        fpsCollector = new FpsCollector();
        enabled = !RVProxy.get(TraceDebugProxy.class).disableDefaultNativePerfCollector(app.getAppId());
    }


    private void collectFps(){
        int fps = fpsCollector.getLiteProcessFps();
        Page page = app.getActivePage();
        // An empty string stands in for the URI when no page is active.
        reporter.sendFPS("",String.valueOf(fps), page == null ? "" : page.getPageURI());
    }


    private void collectCpu(){
        String cpu = cpuCollector.getCpuUsage();
        // A null CPU reading is dropped rather than reported.
        if(cpu == null){
            return;
        }
        Page page = app.getActivePage();
        reporter.sendCpu("",cpu, page == null ? "" : page.getPageURI());
    }

    private void collectMemory(){
        if(memoryCollector == null){
            AppContext appContext = app.getAppContext();
            if(appContext != null) {
                memoryCollector = new MemoryCollector(appContext.getContext());
            }
        }
        if(memoryCollector!=null) {
            String memory = memoryCollector.getLitePrcessMemory();
            Page page = app.getActivePage();
            reporter.sendMem("",memory, page == null ? "" : page.getPageURI());
        }
    }

    public boolean isRunning(){
        return status;
    }

    @Override
    public void run() {
        // wait one beat between collections
        synchronized (collectLock) {
            try {
                // Waits up to mBeatTime ms; an interrupt only ends the wait early, and collection
                // continues.
                collectLock.wait(mBeatTime);
            } catch (InterruptedException e) {
            }
        }
        if(mCount % FPS_SIZE == 0) {
            collectFps();
        }
        if(mCount % OTHER_SIZE == 0) {
            collectCpu();
            collectMemory();
        }
        // The counter cycles from 0 to 19, so FPS fires only at 0 and CPU and memory at 0 and 10;
        // for example, counts 0, 10 and 0 again give readings at about 0 s, 1 s and 2 s, plus
        // collection time.
        mCount = (mCount + 1) % FPS_SIZE;
        if(status) {
            handler.post(this);
        }
    }

    public void start(){
        // The status check stops a second start from creating another thread.
        if(enabled && !status) {
            thread = new HandlerThread("TraceDebugMonitor");
            thread.start();
            handler = new Handler(thread.getLooper());
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    fpsCollector.startMonitor();
                }
            });
            handler.post(this);
            status = true;
        }
    }

    public void stop(){
        if(status) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    fpsCollector.stopMonitor();
                }
            });
            // Clearing status stops run from reposting, even if a pass is already under way.
            status = false;
            thread.quit();
            handler.removeCallbacks(this);
        }
    }
}
