/*
 * Calls the storage module the way the engine dispatches it: by method name with an array of
 * MUSValue arguments, the last being a callback. The test then reads the map that callback
 * receives. With no host storage adapter, getItem answers with error codes. With an adapter set on
 * the shared manager, setItem passes key and value through and relays the adapter's result. An
 * After hook clears the adapter once each test ends.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import static org.junit.Assert.assertEquals;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The storage module as the MUS engine calls it: by method name, with the script's arguments. */
@RunWith(RobolectricTestRunner.class)
public class MUSStorageModuleTest {

    @After
    public void clearAdapter() {
        // The manager is a shared instance, so an adapter set in one test would otherwise remain
        // for the next.
        MUSDKManager.getInstance().setStorageAdapter(null);
    }

    /**
     * Wraps every raw argument, callbacks included, in a MUSValue as dispatch expects.
     */
    private static MUSValue[] args(Object... values) {
        MUSValue[] out = new MUSValue[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = new MUSValue(values[i]);
        }
        return out;
    }

    @Test
    public void getItemWithoutAStorageAnswersNoHandler() {
        MUSStorageModule module = new MUSStorageModule.Factory().buildModule("1", null);
        final List<Map<String, Object>> answers = new ArrayList<>();
        MUSCallback callback = new MUSCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object... args) {
                // Each answer is the callback's first argument, a map whose "data" or "result" key
                // the tests read.
                answers.add((Map<String, Object>) args[0]);
            }
        };

        module.onDispatchMethod(module, "getItem", args("key", callback), null);
        // An empty key answers invalid_param although no storage is set either, so the key is
        // checked before the adapter's absence is.
        module.onDispatchMethod(module, "getItem", args("", callback), null);

        assertEquals("no_handler", answers.get(0).get("data"));
        assertEquals("invalid_param", answers.get(1).get("data"));
    }

    @Test
    public void setItemGoesToTheHostStorage() {
        final Map<String, String> kept = new HashMap<>();
        MUSDKManager.getInstance().setStorageAdapter(new IMUSStorageAdapter() {
            @Override
            public void getItem(String key, OnResultReceivedListener listener) {
            }

            @Override
            public void setItem(String key, String value, OnResultReceivedListener listener) {
                // The fake stores the pair and answers through the listener at once, so the
                // callback has run by the time dispatch returns.
                kept.put(key, value);
                Map<String, Object> result = new HashMap<>();
                result.put("result", "success");
                listener.onReceived(result);
            }

            @Override
            public void setItemPersistent(String key, String value, OnResultReceivedListener listener) {
            }

            @Override
            public void removeItem(String key, OnResultReceivedListener listener) {
            }

            @Override
            public void length(OnResultReceivedListener listener) {
            }

            @Override
            public void getAllKeys(OnResultReceivedListener listener) {
            }

            @Override
            public void close() {
            }
        });
        // Built after the adapter is set on the manager.
        MUSStorageModule module = new MUSStorageModule.Factory().buildModule("1", null);
        final List<Map<String, Object>> answers = new ArrayList<>();

        module.onDispatchMethod(module, "setItem", args("k", "v", new MUSCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void invoke(Object... args) {
                answers.add((Map<String, Object>) args[0]);
            }
        }), null);

        assertEquals("v", kept.get("k"));
        // The adapter's result map reaches the script's callback unchanged.
        assertEquals("success", answers.get(0).get("result"));
    }
}
