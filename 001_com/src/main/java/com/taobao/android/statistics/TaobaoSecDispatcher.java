/*
 * Turns thread, file and native-memory events into android.os.Message objects and runs them
 * through the registered plugins, stopping at the first plugin that returns true. A single
 * instance, built when the class loads, owns a HandlerThread. Each dispatch method either runs the
 * plugin chain at once on the calling thread or posts the message to that worker thread's Handler.
 * The static createdFrom tid, set by bind, is stamped on every file event.
 */
package com.taobao.android.statistics;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.taobao.android.statistics.base.Log;
import com.taobao.android.statistics.base.ObserverList;
import com.taobao.android.statistics.model.FileInfo;
import com.taobao.android.statistics.model.NativeMemInfo;
import com.taobao.android.statistics.model.ThreadInfo;
import com.taobao.android.statistics.plugins.BasePlugin;

import java.math.BigInteger;
import java.util.Iterator;

import static com.taobao.android.statistics.Constants.*;

public class TaobaoSecDispatcher implements Handler.Callback {

    private static final String TAG = "nexus_sec_dispatcher";
    private static final TaobaoSecDispatcher DISPATCHER = new TaobaoSecDispatcher();
    /**
     * Stays -1 until bind runs; it is stored in each FileInfo and compared against in
     * dispatchFileOpen.
     */
    private static int createdFrom = -1;
    private final ObserverList<BasePlugin> plugins = new ObserverList<BasePlugin>();
    private final Handler workerHandler;

    private TaobaoSecDispatcher() {
        HandlerThread thread = new HandlerThread("taobao-sec-dispatcher");
        thread.start();
        workerHandler = new Handler(thread.getLooper(), this);
    }

    private void addPluginInternal(BasePlugin plugin) {
        plugins.addObserver(plugin);
    }

    public static void addPlugin(BasePlugin plugin) {
        DISPATCHER.addPluginInternal(plugin);
    }

    private static Message obtainMessage(int what, Object obj) {
        return DISPATCHER.workerHandler.obtainMessage(what, obj);
    }

    /**
     * Pads arg2 with 0 for messages that carry a single int, such as the ADD/DEL flag.
     */
    private static Message obtainMessage(int what, int arg1) {
        return obtainMessage(what, arg1, 0);
    }

    private static Message obtainMessage(int what, int arg1, int arg2) {
        return DISPATCHER.workerHandler.obtainMessage(what, arg1, arg2);
    }

    /**
     * Runs the plugin chain on the caller's thread without queueing, so plugins finish before the
     * dispatch method returns.
     */
    private static void handleMessageSync(Message msg) {
        DISPATCHER.handleMessage(msg);
    }

    /**
     * Queues the message, so plugins handle it later on the taobao-sec-dispatcher thread, in send
     * order.
     */
    private static void handleMessageAsync(int what, Object obj) {
        Message msg = DISPATCHER.workerHandler.obtainMessage(what, obj);
        DISPATCHER.workerHandler.sendMessage(msg);
    }

    private static void handleMessageAsync(int what, int arg1) {
        Message msg = DISPATCHER.workerHandler.obtainMessage(what, arg1, 0);
        DISPATCHER.workerHandler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // stop at the first plugin that consumes the message
        Iterator<BasePlugin> iterator = plugins.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().handleMessage(msg)) {
                break;
            }
        }
        // False means the callback did not consume the message, so Handler falls through to its
        // own handleMessage, which does nothing for a plain Handler.
        return false;
    }

    private static void dispatchThreadCreate(int result) {
        Log.i(TAG, "[Dispatch] create thread on" + Thread.currentThread() + ", result=" + result);
        handleMessageSync(obtainMessage(MSG_THREAD_CREATE, ThreadInfo.create(Thread.currentThread())));
    }

    /**
     * Hex text, when present, wins over the numeric peer. Long.decode overflows past
     * Long.MAX_VALUE, for example on 0xffffffffffffffff, so the fallback parses the digits as an
     * unsigned hex BigInteger and keeps the low 64 bits, which gives -1 for that example.
     */
    private static long fixNativePeer(long nativePeer, String nativePeerInHex) {
        if (nativePeerInHex != null) {
            try {
                return Long.decode(nativePeerInHex);
            } catch (NumberFormatException e) {
                String hex = nativePeerInHex;
                if (hex.startsWith("0x") || hex.startsWith("0X")) {
                    hex = hex.substring(2);
                }
                BigInteger value = new BigInteger(hex, 16);
                // Negative values or values wider than 64 bits rethrow the original error; non-hex
                // text makes BigInteger throw its own NumberFormatException.
                if (value.signum() < 0 || value.bitLength() > 64) {
                    throw e;
                }
                return value.longValue();
            }
        }
        return nativePeer;
    }

    private static void dispatchThreadCreated(int tid, long nativePeer, String nativePeerInHex) {
        Log.i(TAG, "[Dispatch] dispatchThreadCreated, tid=%d, nativePeer=%d, nativePeerInHex=%s", tid, nativePeer, nativePeerInHex);
        // a new thread is coming
        handleMessageSync(obtainMessage(MSG_THREAD_STATISTICS, MSG_THREAD_STATISTICS_ADD));

        // process new thread
        ThreadInfo thread = ThreadInfo.create(tid, fixNativePeer(nativePeer, nativePeerInHex));
        // The ADD statistics message is handled synchronously first; CREATED_ASYNC is queued only
        // when isTidValid passes.
        handleMessageSync(obtainMessage(MSG_THREAD_CREATED, thread));
        if (thread.isTidValid()) {
            handleMessageAsync(MSG_THREAD_CREATED_ASYNC, thread);
        }
    }

    private static void dispatchThreadExit(int tid) {
        Log.i(TAG, "[Dispatch] dispatchThreadExit, tid=" + tid);
        // process destroyed thread, clean related resources
        handleMessageSync(obtainMessage(MSG_THREAD_STATISTICS, MSG_THREAD_STATISTICS_DEL));
        // DEL runs synchronously, while destroy work, with the tid in arg1, is deferred to the
        // worker thread.
        handleMessageAsync(MSG_THREAD_DESTROY, tid);
    }

    private static void dispatchThreadExited(int tid) {
        Log.i(TAG, "[Dispatch] dispatchThreadExited, tid=" + tid);
        // nothing to do.
    }

    private static void dispatchFileOpen(int tid, String path) {
        Log.i(TAG, "[Dispatch] dispatchFileOpen=%s on tid=%d", path, tid);
        ThreadInfo threadInfo;
        // Only an open on the bound createdFrom tid is tied to the current Java Thread; other tids
        // build a ThreadInfo from the tid alone.
        if (tid == createdFrom) {
            threadInfo = ThreadInfo.create(tid, Thread.currentThread());
        } else {
            threadInfo = ThreadInfo.create(tid);
        }
        handleMessageAsync(MSG_FILE_OPEN, FileInfo.create(createdFrom, path, threadInfo));
    }

    private static void dispatchFileOpened(int tid, String path, int fd) {
        Log.i(TAG, "[Dispatch] dispatchFileOpened=%s, fd=%d on tid=%d", path, fd, tid);
        ThreadInfo threadInfo = ThreadInfo.create(tid);
        handleMessageAsync(MSG_FILE_OPENED, FileInfo.create(createdFrom, path, fd, threadInfo));
    }

    private static void dispatchFdClose(int tid, int fd, int result, String nativeTraces) {
        Log.i(TAG, "[Dispatch] dispatchFdClose, fd=%d, result=%d on tid=%d", fd, result, tid);
        ThreadInfo threadInfo = ThreadInfo.create(tid, Thread.currentThread());
        // A close carries no path, so null is passed; the result and native traces are set before
        // queueing.
        FileInfo fileInfo = FileInfo.create(createdFrom, null, fd, threadInfo);
        fileInfo.result = result;
        fileInfo.nativeTraces = nativeTraces;
        handleMessageAsync(MSG_FILE_CLOSE, fileInfo);
    }

    private static void dispatchMemDump(NativeMemInfo meminfo) {
        Log.i(TAG, "[Dispatch] dispatchMemDump");
        handleMessageSync(obtainMessage(MSG_MEM_DUMP, meminfo));
    }

    /**
     * TaobaoStatistics passes the tid of the thread that runs initialize.
     */
    public static void bind(int createdFrom) {
        TaobaoSecDispatcher.createdFrom = createdFrom;
    }
}
