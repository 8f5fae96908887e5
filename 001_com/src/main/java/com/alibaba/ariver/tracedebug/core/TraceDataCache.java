/*
 * Buffers trace strings and hands them off in batches. putCache appends to the current queue;
 * whenever that queue is non-empty, it is swapped for a fresh one and the old queue is appended to
 * sendList. takenCache then pops one batch at a time as a JSON message, and a fair lock guards the
 * swap against concurrent appends.
 */
package com.alibaba.ariver.tracedebug.core;

import com.alibaba.fastjson.JSONObject;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class TraceDataCache {
    public volatile LinkedBlockingQueue<String> traceCache = new LinkedBlockingQueue<>();
    /**
     * With a threshold of zero, any non-empty queue qualifies, so a put usually moves its own item
     * into a new batch at once.
     */
    public static final int THRESHOLD_MAX_SIZE = 0;
    public Queue<LinkedBlockingQueue<String>> sendList = new LinkedBlockingDeque<>();
    public final ReentrantLock dataLock = new ReentrantLock(true);

    public void forceCache(){
        if(traceCache.size() > THRESHOLD_MAX_SIZE){
            try{
                dataLock.lock();
                LinkedBlockingQueue<String> lists = traceCache;
                traceCache = new LinkedBlockingQueue<>();
                sendList.add(lists);
            }
            finally {
                if(dataLock.isHeldByCurrentThread()){
                    dataLock.unlock();
                }
            }
        }
    }

    public boolean isEmpty(){
        return sendList.isEmpty();
    }

    public void putCache(String data){
        dataLock.lock();
        try{
            traceCache.add(data);
        }
        finally {
            dataLock.unlock();
        }
        if(traceCache.size() > THRESHOLD_MAX_SIZE){
            try{
                // Waits at most 100 ms for the lock; on timeout, the item stays in traceCache
                // until a later put or forceCache moves it.
                if(dataLock.tryLock(100,TimeUnit.MILLISECONDS)){
                    try{
                        LinkedBlockingQueue<String> lists = traceCache;
                        traceCache = new LinkedBlockingQueue<>();
                        sendList.add(lists);
                    }
                    finally {
                        if(dataLock.isHeldByCurrentThread()){
                            dataLock.unlock();
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public String takenCache(){
        // If sendList is empty, poll returns null and the message carries a null data value.
        LinkedBlockingQueue<String> queue = sendList.poll();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type","traceData");
        jsonObject.put("data",queue);
        return jsonObject.toJSONString();
    }
}
