/*
 * Holds the static logic behind the storage module's six operations and its teardown. Each
 * operation first checks its inputs and answers an invalid key or value through
 * StorageResultHandler. It then resolves an adapter via ability and reports a missing one the same
 * way. Otherwise it forwards the call to the adapter with a listener that passes the adapter's
 * result map to the optional callback. ability prefers the adapter passed in and records a
 * fallback lookup in the Output slot so the caller can cache it.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.util.Output;

import java.util.Map;

public class MUSStorageModuleSpec {

    /**
     * Example: with a null storageAdapter the manager's default is fetched, stored in the slot and
     * returned; with a cached adapter it is returned at once and the slot is left untouched. A
     * null default is still written to the slot.
     */
    private static IMUSStorageAdapter ability(IMUSStorageAdapter storageAdapter,
                                              Output<IMUSStorageAdapter> newStorage) {
        if (storageAdapter != null) {
            return storageAdapter;
        }
        IMUSStorageAdapter defaultStorage = MUSDKManager.getInstance().getStorageAdapter();
        newStorage.set(defaultStorage);
        return defaultStorage;
    }

    /**
     * Has no inputs to check; a null adapter yields the no-handler error, and a null callback
     * means the adapter's result is dropped.
     */
    static void getAllKeys(MUSModule instance, @Nullable final MUSCallback callback, IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> newStorage) {
        IMUSStorageAdapter storage = ability(storageAdapter, newStorage);
        if (storage == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storage.getAllKeys(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    static void getItem(MUSModule instance, String key, @Nullable final MUSCallback callback, IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> newStorage) {
        // Null and "" both count as empty here, and the check runs before the adapter lookup so
        // that bad calls never trigger it.
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter storage = ability(storageAdapter, newStorage);
        if (storage == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        // The listener passes the adapter's map to the callback unchanged, on whatever thread the
        // adapter delivers it.
        storage.getItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    static void length(MUSModule instance, @Nullable final MUSCallback callback, IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> newStorage) {
        IMUSStorageAdapter storage = ability(storageAdapter, newStorage);
        if (storage == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storage.length(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    /**
     * Called at module teardown; a null adapter means none was ever resolved, so nothing is
     * closed.
     */
    static void onDestroy(MUSModule instance,IMUSStorageAdapter storageAdapter) {
        if(storageAdapter != null){
            storageAdapter.close();
        }
    }

    static void removeItem(MUSModule instance, String key, @Nullable final MUSCallback callback, IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> newStorage) {
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter storage = ability(storageAdapter, newStorage);
        if (storage == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storage.removeItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    static void setItem(MUSModule instance, String key, String data, @Nullable final MUSCallback callback, IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> newStorage) {
        // Only a null value is rejected, so an empty string can be stored. Example: key "a" with
        // value "" proceeds, while key "" with value "x" gets the invalid-parameter result.
        if (TextUtils.isEmpty(key) || data == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter storage = ability(storageAdapter, newStorage);
        if (storage == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        // The listener's parameter named data shadows the string value; the callback receives the
        // adapter's result map, not the stored text.
        storage.setItem(key, data, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

    /**
     * Applies the same checks and order as setItem and differs only in calling the adapter's
     * setItemPersistent.
     */
    static void setItemPersistent(MUSModule instance, String key, String data, @Nullable final MUSCallback callback, IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> newStorage) {
        if (TextUtils.isEmpty(key) || data == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter storage = ability(storageAdapter, newStorage);
        if (storage == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        storage.setItemPersistent(key, data, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        });
    }

}
