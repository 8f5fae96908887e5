/*
 * Relays cached messages and trace batches over a websocket channel from a background
 * HandlerThread. After start, the run loop reposts itself following each 300 ms sleep. On each
 * pass, while the channel is connected, it drains plain messages first and then trace batches.
 * cacheMsg and cacheTrace feed the queues until stop sets hasUsed, after which new input is
 * dropped.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelStatus;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class TraceDataCachePool implements Runnable {

    public TraceDebugWSChannel mChannel;

    public final static String TAG = "TraceDebugLog_TraceDataCachePool";



    public Handler handler;

    public HandlerThread thread;

    public TraceDataCache traceDataCache = new TraceDataCache();

    public Queue<String> msgCache = new LinkedBlockingDeque<>();

    /**
     * Set by stop and cleared by start; while it is true, nothing new is queued.
     */
    public boolean hasUsed = false;

    public void cacheMsg(String msg){
        if(!hasUsed) {
            msgCache.add(msg);
        }
    }

    public void cacheTrace(String msg){
        if(!hasUsed) {
            traceDataCache.putCache(msg);
        }
    }

    public void forceCache(){
        // Batches are forced only while the channel is connected; otherwise pending items stay in
        // the current queue.
        if(mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED) {
            traceDataCache.forceCache();
        }
    }

    @Override
    public void run() {
        if(mChannel != null && mChannel.getStatus() == TraceDebugWSChannelStatus.CONNECTED){
            while (!msgCache.isEmpty()){
                String q = msgCache.poll();
                if(mChannel != null) {
                    RVLogger.d(TAG,q);
                    mChannel.sendMessage(q);
                }
            }
            while (!traceDataCache.isEmpty()){
                String q = traceDataCache.takenCache();
                if(mChannel != null) {
                    RVLogger.d(TAG,q);
                    mChannel.sendMessage(q);
                }
            }
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Posting itself back to the same handler keeps the loop going until stop quits the
        // thread.
        handler.post(this);
    }

    public void setChannel(TraceDebugWSChannel channel){
        mChannel = channel;
    }


    public void start(){
        thread = new HandlerThread("TraceDataCachePool");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(this);
        hasUsed = false;
    }

    public void stop(){
        thread.quit();
        handler.removeCallbacks(this);
        hasUsed = true;
    }

}
