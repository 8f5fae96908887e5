/*
 * Small named-event bus over LocalBroadcastManager, so events stay inside the process.
 * sendMicroEvent puts the event name into a fixed-action intent and lets an EventPackHandler add
 * the payload. Each bus registers an EventReceiver that finds listeners by that name, asks a chain
 * of EventUnPackHandlers to rebuild the event from the intent, and calls each listener. The bus
 * and its receiver share one listener map and one delegate handler, so handlers and listeners
 * added after creation take effect at once. destroy unregisters the receiver and empties both.
 */
package com.taobao.android.dinamicx.devtools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MicroEventBus {
    /**
     * The action on every intent sent and the only action the receiver accepts, so every bus
     * instance sees every event.
     */
    private static final String DEFAULT_INTENT_FILTER = "intent_micro_event_bus";
    private static final String EVENT_NAME = "event_name";
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Shared with EventReceiver through bind rather than copied, so later adds and removes are
     * seen on the next broadcast.
     */
    private Map<String, List<OnReceivedMicroEventListener>> mEventListeners = new HashMap<>();

    private EventReceiver mReceiver;
    private final DelegateEventUnPackHandler mEventUnPackHandler;

    private MicroEventBus(@NonNull Context context) {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilters = new IntentFilter(DEFAULT_INTENT_FILTER);
        mEventUnPackHandler = new DelegateEventUnPackHandler();
        mReceiver = new EventReceiver(mEventUnPackHandler);
        mReceiver.bind(mEventListeners);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilters);
    }

    public static MicroEventBus createInstance(@NonNull Context context) {
        // Each call makes a separate bus with its own receiver; all live buses receive every sent
        // event.
        return new MicroEventBus(context);
    }

    /**
     * Sending needs no bus instance, and if no bus is registered the broadcast reaches no one.
     */
    public static <T> void sendMicroEvent(Context context, @NonNull MicroEvent<T> microEvent, @NonNull EventPackHandler<T> eventPackHandler) {
        Intent intent = new Intent(DEFAULT_INTENT_FILTER);
        intent.putExtra(EVENT_NAME, microEvent.name);
        // The pack handler runs after the name extra is set and adds the payload extras.
        eventPackHandler.pack(microEvent, intent);
        // LocalBroadcastManager posts delivery to the main thread, so listeners do not run inside
        // this call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void addEventUnPackHandler(@Nullable EventUnPackHandler eventUnPackHandler) {
        if (eventUnPackHandler != null) {
            mEventUnPackHandler.addHandler(eventUnPackHandler);
        }
    }

    public void addOnReceivedMicroEventListener(@Nullable String eventName, @Nullable OnReceivedMicroEventListener onReceivedMicroEventListener) {
        // Null listeners and null or empty names are ignored without error.
        if (onReceivedMicroEventListener == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        List<OnReceivedMicroEventListener> onReceivedMicroEventListeners = mEventListeners
                .get(eventName);
        if (onReceivedMicroEventListeners == null) {
            onReceivedMicroEventListeners = new LinkedList<>();
            mEventListeners.put(eventName, onReceivedMicroEventListeners);
        }
        // No duplicate check: adding the same listener twice makes it get each event twice.
        onReceivedMicroEventListeners.add(onReceivedMicroEventListener);
    }

    public void destroy() {
        // Acts only once, because the receiver and manager are nulled here. After that, events
        // sent through sendMicroEvent reach no listener of this bus.
        if (mReceiver != null && mLocalBroadcastManager != null) {
            if (mEventListeners != null) {
                mEventListeners.clear();
            }
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
            mLocalBroadcastManager = null;
            mReceiver = null;
            mEventUnPackHandler.clear();
        }
    }

    public boolean removeOnReceivedMicroEventListener(@Nullable String eventName, @Nullable OnReceivedMicroEventListener onReceivedMicroEventListener) {
        if (!TextUtils.isEmpty(eventName) && mEventListeners != null) {
            List<OnReceivedMicroEventListener> onReceivedMicroEventListeners = mEventListeners
                    .get(eventName);
            if (onReceivedMicroEventListeners != null) {
                // Removes a single occurrence and returns false when the name or listener is
                // unknown.
                return onReceivedMicroEventListeners.remove(onReceivedMicroEventListener);
            }
        }
        return false;
    }

    public interface EventPackHandler<T> {
        void pack(@NonNull MicroEvent<T> microEvent, @NonNull Intent intent);
    }

    public interface EventUnPackHandler<T> {
        MicroEvent<T> unpack(@NonNull String name, @NonNull Intent intent);
    }

    public interface OnReceivedMicroEventListener {
        void onReceivedMicroEvent(@NonNull MicroEvent event);
    }

    static class DelegateEventUnPackHandler implements EventUnPackHandler {
        private final List<EventUnPackHandler> mEventUnPackHandlers;

        DelegateEventUnPackHandler() {
            mEventUnPackHandlers = new LinkedList<>();
        }

        void addHandler(@NonNull EventUnPackHandler handler) {
            mEventUnPackHandlers.add(handler);
        }

        void clear() {
            mEventUnPackHandlers.clear();
        }

        @Override
        public MicroEvent unpack(@NonNull String name, @NonNull Intent intent) {
            // Handlers are tried in the order they were added, and the first non-null result wins.
            // Null comes back if none match or the chain is empty.
            for (EventUnPackHandler handler : mEventUnPackHandlers) {
                MicroEvent me = handler.unpack(name, intent);
                if (me != null) {
                    return me;
                }
            }
            return null;
        }
    }

    static class EventReceiver extends BroadcastReceiver {
        private final EventUnPackHandler mEventUnPackHandler;
        private Map<String, List<OnReceivedMicroEventListener>> mListeners;

        EventReceiver(@Nullable EventUnPackHandler eventUnPackHandler) {
            mEventUnPackHandler = eventUnPackHandler;
        }

        private MicroEvent resolveEvent(String name, Intent intent) {
            MicroEvent me = null;
            if (mEventUnPackHandler != null) {
                me = mEventUnPackHandler.unpack(name, intent);
                if (me != null) {
                    // The name from the intent overrides any name the handler set, so listeners
                    // always see the name they were registered under.
                    me.name = name;
                }
            }
            return me;
        }

        void bind(Map<String, List<OnReceivedMicroEventListener>> listeners) {
            mListeners = listeners;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with another action, or none, are ignored even though the filter already
            // limits delivery.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(DEFAULT_INTENT_FILTER)) {
                List<OnReceivedMicroEventListener> onReceivedMicroEventListeners;
                if (mListeners == null) {
                    return;
                }

                String eventName = intent.getStringExtra(EVENT_NAME);
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }

                onReceivedMicroEventListeners = mListeners.get(eventName);
                if (onReceivedMicroEventListeners == null) {
                    return;
                }
                // Iterates over a copy so a listener can add or remove listeners during its
                // callback. The event is unpacked again for each listener, giving each one its own
                // object; a null result skips only that listener.
                for (OnReceivedMicroEventListener listener : new LinkedList<>(onReceivedMicroEventListeners)) {
                    MicroEvent event = resolveEvent(eventName, intent);
                    if (event != null) {
                        listener.onReceivedMicroEvent(event);
                    }
                }
            }
        }
    }

    public static class MicroEvent<T> {
        public String name;
        /**
         * Payload produced by the unpack handler; it can be null when the handler returns an event
         * without data.
         */
        public T event;
    }
}
