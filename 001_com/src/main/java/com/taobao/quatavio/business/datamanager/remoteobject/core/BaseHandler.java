/*
 * Base class for remote-call handlers that keeps two static registries guarded by the
 * BaseHandler.class lock. Each constructed handler is stored by name, and a later handler with the
 * same name replaces the earlier one. request runs the optional PreValidate, then preProcess,
 * records a REQUEST monitor event, files the context under its cancel key and then calls process.
 * When preProcess fails, the callback gets onFailed on the callback queue. cancelAllByKey later
 * uses the cancel-key map to reach every pending context through its own handler.
 */
package com.taobao.quatavio.business.datamanager.remoteobject.core;

import com.taobao.android.dispatchqueue.DispatchUtil;
import com.taobao.android.dispatchqueue.Queue;
import com.taobao.quatavio.business.datamanager.remoteobject.exception.RemoteObjectException;
import com.quanoto.android.runtime.utils.StringUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实例子类进行远程对象调用
 */
@SuppressWarnings({ "rawTypes", "unchecked" })
public abstract class BaseHandler<I, P, C extends RemoteCallback> implements RemoteHandler<I, P, C> {

    // Handler name to handler. Created lazily by the first constructor, so the static lookups
    // below rely on some handler having been built.
    private static Map<String, RemoteHandler> ALL_HANDLER;

    // Cancel key to the contexts currently filed under it. The inner sets are plain HashSets and
    // are only touched while holding the BaseHandler.class lock.
    private static Map<String, Set<RemoteContext>> CONTEXT_MAP;

    /**
     * 回调所在队列；未设置时使用当前队列，没有当前队列则使用主队列
     */
    private Queue callbackQueue;

    private Monitor monitor;

    private PreValidate preValidate;

    private final String name;

    protected BaseHandler(){
        this.name = this.getClass().getSimpleName();
        synchronized (BaseHandler.class) {
            if (ALL_HANDLER == null) {
                ALL_HANDLER = new ConcurrentHashMap<String, RemoteHandler>();
            }
            ALL_HANDLER.put(name, this);
        }
    }

    private void addContextToMap(RemoteContext remoteContext) {
        // Set before the cancel-key check, so even a context without a key records the handler
        // that took it.
        remoteContext.internalHandler = this;
        String cancelKey = remoteContext.getCancelKey();
        if (cancelKey == null) {
            return;
        }
        synchronized (BaseHandler.class) {
            if (CONTEXT_MAP == null) {
                CONTEXT_MAP = new ConcurrentHashMap<String, Set<RemoteContext>>();
            }
            Set<RemoteContext> set = CONTEXT_MAP.get(cancelKey);
            if (set == null) {
                // Most keys hold one or two contexts, hence the small initial capacity.
                set = new HashSet<RemoteContext>(2);
                CONTEXT_MAP.put(cancelKey, set);
            }
            set.add(remoteContext);
        }
    }

    /**
     * 取消该cancelKey下的所有请求
     */
    public static void cancelAllByKey(String cancelKey) {
        if (cancelKey == null) {
            return;
        }
        // cancel leads to remoteContextFromMap, which locks the same monitor again. This works
        // because Java monitors are reentrant, and any subclass override of cancel also runs under
        // this lock.
        synchronized (BaseHandler.class) {
            if (CONTEXT_MAP == null) {
                return;
            }
            Set<RemoteContext> contextSet = CONTEXT_MAP.get(cancelKey);
            if (contextSet == null || contextSet.isEmpty()) {
                return;
            }
            // cancel 会从集合中移除上下文，因此遍历副本
            for (RemoteContext remoteContext : new HashSet<RemoteContext>(contextSet)) {
                if (remoteContext.internalHandler != null) {
                    remoteContext.internalHandler.cancel(remoteContext);
                }
            }
        }
    }

    public static Set<RemoteHandler> getAllHandler() {
        return Collections.unmodifiableSet(new HashSet<RemoteHandler>(ALL_HANDLER.values()));
    }

    private Queue getDefaultCallbackQueue() {
        Queue queue = DispatchUtil.getCurrentQueue();
        if (queue == null) {
            queue = DispatchUtil.getMainQueue();
        }
        return queue;
    }

    public static RemoteHandler getHandlerByName(String name) {
        // ALL_HANDLER is a ConcurrentHashMap, so these lookups and removals skip the class lock.
        return ALL_HANDLER.get(name);
    }

    public static void removeHandler(BaseHandler handler){
        // Removes whatever handler is registered under this handler's name, even if another
        // instance has replaced it.
        ALL_HANDLER.remove(handler.name);
    }

    public static void removeHandlerByName(String name){
        ALL_HANDLER.remove(name);
    }

    public void cancel(RemoteContext<I, P, C> remoteContext) {
        // The base version only unfiles the context from the cancel-key map; subclasses that
        // override it can do more.
        remoteContextFromMap(remoteContext);
    }

    public Queue getCallbackQueue() {
        // The default is resolved on each call, so with no queue set the callback runs on
        // whichever queue calls this, or on the main queue.
        Queue queue = callbackQueue;
        if (queue == null) {
            queue = getDefaultCallbackQueue();
        }
        return queue;
    }

    public Monitor getMonitor() {
        return monitor;
    }

    public abstract String getMonitorKey(RemoteContext<I, P, C> remoteContext);

    public abstract Monitor.Type getMonitorType();

    public PreValidate getPreValidate() {
        return preValidate;
    }

    // Drops the whole key once its set empties, so CONTEXT_MAP holds no empty sets.
    protected void remoteContextFromMap(RemoteContext remoteContext) {
        String cancelKey = remoteContext.getCancelKey();
        if (cancelKey == null) {
            return;
        }
        synchronized (BaseHandler.class) {
            if (CONTEXT_MAP == null) {
                return;
            }
            Set<RemoteContext> set = CONTEXT_MAP.get(cancelKey);
            if (set == null) {
                return;
            }
            set.remove(remoteContext);
            if (set.isEmpty()) {
                CONTEXT_MAP.remove(cancelKey);
            }
        }
    }

    public void request(final RemoteContext<I, P, C> remoteContext) {
        // A rejected pre-validation returns silently, with no callback, unlike the preProcess
        // failure below.
        if (preValidate != null && (!preValidate.preValidate(this, remoteContext))) {
            return;
        }
        if (preProcess(remoteContext)) {
            // Monitoring failures are recorded on the context and do not stop the request.
            try {
                if (monitor != null) {
                    Monitor.Type type = getMonitorType();
                    if (type != null) {
                        String monitorKey = getMonitorKey(remoteContext);
                        // A blank monitor key turns off monitoring for that context.
                        if (StringUtil.isNotBlank(monitorKey)) {
                            monitor.monitor(type, Monitor.State.REQUEST, monitorKey, remoteContext);
                        }
                    }
                }
            } catch (Exception e) {
                remoteContext.addErrorMessage(e);
            }
            // The context is filed before process runs, so a cancelAllByKey issued while
            // processing can still reach it.
            addContextToMap(remoteContext);
            process(remoteContext);
        } else {
            final C callback = remoteContext.getCallback();
            if (callback != null) {
                // Already on the callback queue, so the failure is delivered right away instead of
                // through an async hop; the header argument is null.
                if (getCallbackQueue().equals(DispatchUtil.getCurrentQueue())) {
                    callback.onFailed(remoteContext, null, new RemoteObjectException("Parameter Error!"));
                } else {
                    getCallbackQueue().async(new Runnable() {
                        public void run() {
                            callback.onFailed(remoteContext, null, new RemoteObjectException("Parameter Error!"));
                        }
                    });
                }
            }
        }
    }

    public void setCallbackQueue(Queue queue) {
        // Unlike the getter, a null here fixes the queue current at this moment instead of
        // resolving it on each callback.
        if (queue == null) {
            queue = getDefaultCallbackQueue();
        }
        this.callbackQueue = queue;
    }

    public void setMonitor(Monitor monitor) {
        this.monitor = monitor;
    }

    public void setPreValidate(PreValidate preValidate) {
        this.preValidate = preValidate;
    }

    // Registers under the given name instead of the simple class name, so several instances of one
    // class can coexist in the registry.
    public BaseHandler(String name){
        this.name = name;
        synchronized (BaseHandler.class) {
            if (ALL_HANDLER == null) {
                ALL_HANDLER = new ConcurrentHashMap<String, RemoteHandler>();
            }
            ALL_HANDLER.put(this.name, this);
        }
    }
}
