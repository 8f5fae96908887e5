/*
 * Runs an event bus over LocalBroadcastManager. Each event name gets one wrapper that holds a
 * BroadcastReceiver and the callbacks registered for that name, keyed by generated listener ids.
 * addEventListener creates or reuses the wrapper and registers its receiver on the main thread.
 * dispatchEvent sends an Intent whose action is the event name and whose detail map travels as
 * JSON, and the receiver passes the decoded detail to every callback. Once-only callbacks are
 * dropped after one delivery, and a wrapper left with no callbacks is unregistered and removed on
 * the main thread.
 */
package com.quanoto.android.megability_broadcast_kit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.ability.AbsBroadcastAbility;
import com.quanoto.android.abilityidl.ability.BroadcastAddEventListenerParams;
import com.quanoto.android.abilityidl.ability.BroadcastAddListenerEventResult;
import com.quanoto.android.abilityidl.ability.BroadcastDispatchEventParams;
import com.quanoto.android.abilityidl.ability.BroadcastEventResult;
import com.quanoto.android.abilityidl.ability.BroadcastRemoveEventParams;
import com.quanoto.android.abilityidl.ability.IBroadcastEvents;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件能力实现
 */
public class BroadcastAbility extends AbsBroadcastAbility {

    /**
     * Each public method overwrites this with its caller's context, and later main-thread tasks,
     * onDestroy included, read whichever value was stored last.
     */
    private Context context;

    /**
     * Maps each event name to its single wrapper; conditional puts and removes keep one receiver
     * per name.
     */
    private final ConcurrentHashMap<String, EventReceiverWrapper> eventReceivers = new ConcurrentHashMap<>();
    /**
     * Register, send and unregister calls are all posted here, so they run on the main thread in
     * the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 内部包装类，管理单个事件的监听
    private static class EventReceiverWrapper {
        final String eventName;
        final BroadcastReceiver receiver;
        /**
         * Keyed by listener id. It is a concurrent map because callers can add entries while
         * onReceive iterates over it and removes entries.
         */
        final ConcurrentHashMap<String, CallbackInfo> callbacks;
        final BroadcastAbility parent;

        EventReceiverWrapper(BroadcastAbility parent, String eventName) {
            this.callbacks = new ConcurrentHashMap<>();
            this.parent = parent;
            this.eventName = eventName;
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this,context, intent);
                    BroadcastEventResult result = new BroadcastEventResult();
                    Map<String, String> detail = new HashMap<>();
                    Bundle bundle = intent.getExtras();
                    // With no extras the detail stays an empty map; otherwise the "detail" JSON
                    // string written by dispatchEvent is parsed back into a map.
                    detail = bundle == null ? detail : JSON.parseObject(bundle.getString("detail"), Map.class);
                    result.detail = detail;

                    // 遍历所有回调
                    Iterator<Map.Entry<String, CallbackInfo>> iterator = callbacks.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, CallbackInfo> entry = iterator.next();
                        CallbackInfo callbackInfo = entry.getValue();
                        callbackInfo.callback.onEvent(result);
                        if (callbackInfo.once) {
                            // Removing through the iterator drops a once-only callback right after
                            // its first delivery; for example, two callbacks, one of them
                            // once-only, leave one entry.
                            iterator.remove();
                        }
                    }

                    // 如果没有回调剩余，注销广播接收器
                    if (callbacks.isEmpty()) {
                        // The emptiness check is repeated inside the task because a listener may
                        // be added before the task runs. The two-argument remove deletes the entry
                        // only if it still points to this wrapper.
                        parent.mainHandler.post(() -> {
                            if (!callbacks.isEmpty()) {
                                return;
                            }
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(EventReceiverWrapper.this.receiver);
                            parent.eventReceivers.remove(eventName, EventReceiverWrapper.this);
                        });
                    }
                }
            };
        }
    }

    private static class CallbackInfo {
        final IBroadcastEvents callback;
        final boolean once;

        CallbackInfo(IBroadcastEvents callback, boolean once) {
            this.callback = callback;
            this.once = once;
        }
    }

    @Override
    public void addEventListener(IAbilityContext abilityContext, BroadcastAddEventListenerParams params, IBroadcastEvents callback) {
        this.context = abilityContext.getAbilityEnv().getContext();

        final String eventName = params.eventName;
        final boolean once = params.once;
        // A new random id per registration lets removeEventListener target a single callback; the
        // id reaches the caller through onAdd before the callback is stored.
        String listenerId = UUID.randomUUID().toString();

        BroadcastAddListenerEventResult addListenerEventResult = new BroadcastAddListenerEventResult();
        addListenerEventResult.listenerId = listenerId;
        callback.onAdd(addListenerEventResult);

        // 获取或创建事件包装器
        EventReceiverWrapper wrapper = eventReceivers.get(eventName);
        if (wrapper == null) {
            wrapper = new EventReceiverWrapper(this, eventName);
            // putIfAbsent settles a race between two first registrations of one name: only the
            // winner registers its receiver, and the loser reuses the stored wrapper.
            EventReceiverWrapper existing = eventReceivers.putIfAbsent(eventName, wrapper);
            if (existing == null) {
                // 新事件，注册广播接收器
                final EventReceiverWrapper finalWrapper = wrapper;
                // Registration runs later on the main thread, so a dispatch posted before this
                // task is not received by this wrapper.
                mainHandler.post(() -> {
                    LocalBroadcastManager.getInstance(context).registerReceiver(
                            finalWrapper.receiver,
                            new IntentFilter(eventName)
                    );
                });
            } else {
                wrapper = existing; // 已有包装器，复用
            }
        }

        // 添加回调
        wrapper.callbacks.put(listenerId, new CallbackInfo(callback, once));
    }

    @Override
    public void dispatchEvent(IAbilityContext abilityContext, BroadcastDispatchEventParams params, IAbilityCallback callback) {
        this.context = abilityContext.getAbilityEnv().getContext();
        String eventName = params.eventName;
        Map<String, ?> detail = params.detail;
        // The event name becomes the Intent action, which matches the IntentFilter each wrapper
        // registers.
        Intent intent = new Intent(eventName);
        intent.putExtra("detail", JSON.toJSONString(detail));
        mainHandler.post(() -> LocalBroadcastManager.getInstance(context).sendBroadcast(intent));
    }

    @Override
    public void removeEventListener(IAbilityContext abilityContext, BroadcastRemoveEventParams params, IAbilityCallback callback) {
        this.context = abilityContext.getAbilityEnv().getContext();
        String eventName = params.eventName;
        final String listenerId = params.listenerId;

        EventReceiverWrapper wrapper = eventReceivers.get(eventName);
        // An event name with no wrapper reports paramsInvalid and changes nothing.
        if (wrapper == null) {
            callback.onError(ErrorResult.StandardError.paramsInvalid("Event not found"));
            return;
        }

        // A null listenerId clears every callback of the event; otherwise only that id is removed,
        // and an unknown id has no effect.
        if (listenerId != null) {
            // 移除指定回调
            wrapper.callbacks.remove(listenerId);
        } else {
            // 移除所有回调
            wrapper.callbacks.clear();
        }

        // 如果没有回调剩余，注销广播接收器
        if (wrapper.callbacks.isEmpty()) {
            // The emptiness check is repeated inside the task for the same reason as in onReceive,
            // so a listener added in between keeps the receiver.
            mainHandler.post(() -> {
                if (!wrapper.callbacks.isEmpty()) {
                    return;
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(wrapper.receiver);
                eventReceivers.remove(eventName, wrapper);
            });
        }

    }

    @Override
    public void onDestroy() {
        // 清理所有广播接收器
        mainHandler.post(() -> {
            for (EventReceiverWrapper wrapper : eventReceivers.values()) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(wrapper.receiver);
            }
            eventReceivers.clear();
        });
        super.onDestroy();
    }
}
