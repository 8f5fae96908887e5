/*
 * A storage module that routes calls made by name to six storage operations, each sending its
 * result back through a script callback. onDispatchMethod picks a handler by method name. The
 * handler reads its positional arguments as a key, a value and a callback, then passes them, along
 * with the cached adapter and an empty Output slot, to MUSStorageModuleSpec. When the spec had to
 * look up the default adapter, it fills the slot, and the handler copies that adapter into
 * storageAdapter for later calls to reuse. onModuleDestroy passes that same cached adapter on to
 * be closed, and the nested Factory builds instances and lists the method names.
 */
package com.taobao.android.weex_framework.module.builtin.storage;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.bridge.MUSInvokable;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.module.ModuleFactory;
import com.taobao.android.weex_framework.util.MUSUtils;
import com.taobao.android.weex_framework.util.Output;

public class MUSStorageModule extends MUSModule {
    /**
     * Null until the first call that reaches the adapter lookup; if the manager has no default
     * adapter it stays null and the lookup repeats on the next call.
     */
    protected IMUSStorageAdapter storageAdapter;

    public MUSStorageModule(String instanceId, MUSDKInstance musdkInstance) {
        super(instanceId, musdkInstance);
    }

    /**
     * Reads only args[0], as the callback; there is no key to check, so the adapter is always
     * resolved.
     */
    protected void getAllKeys(MUSModule instance, MUSValue[] args, Object module) {
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), module, MUSCallback.class,
                getArgument(args, 0));
        Output<IMUSStorageAdapter> newStorage = new Output<>();
        MUSStorageModuleSpec.getAllKeys(instance, callback, storageAdapter, newStorage);
        // The slot is set only when the spec fell back to the manager's default adapter, so the
        // lookup normally happens once per module.
        if (newStorage.isSet()) {
            this.storageAdapter = newStorage.get();
        }
    }

    /**
     * Reads args[0] as the key and args[1] as the callback; an empty key is rejected before any
     * adapter lookup, so the slot stays unset in that case.
     */
    protected void getItem(MUSModule instance, MUSValue[] args, Object module) {
        String key = MUSUtils.parseArgument(getInstance(), module, String.class,
                getArgument(args, 0));
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), module, MUSCallback.class,
                getArgument(args, 1));
        Output<IMUSStorageAdapter> newStorage = new Output<>();
        MUSStorageModuleSpec.getItem(instance, key, callback, storageAdapter, newStorage);
        if (newStorage.isSet()) {
            this.storageAdapter = newStorage.get();
        }
    }

    /**
     * Same shape as getAllKeys: args[0] is the callback and the adapter is resolved on every call
     * that has no cached one.
     */
    protected void length(MUSModule instance, MUSValue[] args, Object module) {
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), module, MUSCallback.class,
                getArgument(args, 0));
        Output<IMUSStorageAdapter> newStorage = new Output<>();
        MUSStorageModuleSpec.length(instance, callback, storageAdapter, newStorage);
        if (newStorage.isSet()) {
            this.storageAdapter = newStorage.get();
        }
    }

    @Override
    public Object onDispatchMethod(MUSModule instance, String method, MUSValue[] args, Object module) {
        // A name not among the six cases matches nothing, so no handler runs and no callback
        // fires; the return value is null in every case, and results arrive only through
        // callbacks.
        switch (method) {
            case "setItem":
                setItem(instance, args, module);
                break;
            case "getItem":
                getItem(instance, args, module);
                break;
            case "removeItem":
                removeItem(instance, args, module);
                break;
            case "length":
                length(instance, args, module);
                break;
            case "getAllKeys":
                getAllKeys(instance, args, module);
                break;
            case "setItemPersistent":
                setItemPersistent(instance, args, module);
                break;
        };
        return null;
    }

    @Override
    protected void onModuleDestroy(MUSModule instance) {
        // Closes only an adapter that some earlier call cached; if no operation ever reached the
        // lookup, nothing is closed.
        MUSStorageModuleSpec.onDestroy(instance,storageAdapter);
    }

    protected void removeItem(MUSModule instance, MUSValue[] args, Object module) {
        String key = MUSUtils.parseArgument(getInstance(), module, String.class,
                getArgument(args, 0));
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), module, MUSCallback.class,
                getArgument(args, 1));
        Output<IMUSStorageAdapter> newStorage = new Output<>();
        MUSStorageModuleSpec.removeItem(instance, key, callback, storageAdapter, newStorage);
        if (newStorage.isSet()) {
            this.storageAdapter = newStorage.get();
        }
    }

    /**
     * Arguments are key, value and callback at indexes 0, 1 and 2; a null value or empty key is
     * rejected by the spec with an invalid-parameter result.
     */
    protected void setItem(MUSModule instance, MUSValue[] args, Object module) {
        String key = MUSUtils.parseArgument(getInstance(), module, String.class,
                getArgument(args, 0));
        String value = MUSUtils.parseArgument(getInstance(), module, String.class,
                getArgument(args, 1));
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), module, MUSCallback.class,
                getArgument(args, 2));
        Output<IMUSStorageAdapter> newStorage = new Output<>();
        MUSStorageModuleSpec.setItem(instance, key, value, callback, storageAdapter, newStorage);
        if (newStorage.isSet()) {
            this.storageAdapter = newStorage.get();
        }
    }

    /**
     * Takes the same three arguments as setItem and passes the same checks, but ends in the
     * adapter's setItemPersistent call.
     */
    protected void setItemPersistent(MUSModule instance, MUSValue[] args, Object module) {
        String key = MUSUtils.parseArgument(getInstance(), module, String.class,
                getArgument(args, 0));
        String value = MUSUtils.parseArgument(getInstance(), module, String.class,
                getArgument(args, 1));
        MUSCallback callback = MUSUtils.parseArgument(getInstance(), module, MUSCallback.class,
                getArgument(args, 2));
        Output<IMUSStorageAdapter> newStorage = new Output<>();
        MUSStorageModuleSpec.setItemPersistent(instance, key, value, callback, storageAdapter, newStorage);
        if (newStorage.isSet()) {
            this.storageAdapter = newStorage.get();
        }
    }

    @Override
    public boolean isGenerated() {
        return true;
    }

    /**
     * Builds a new module for each instance id and describes its methods to the framework as plain
     * strings.
     */
    public static final class Factory implements ModuleFactory<MUSStorageModule> {

        @Override
        public MUSStorageModule buildModule(String instanceId, MUSDKInstance musdkInstance) {
            return new MUSStorageModule(instanceId, musdkInstance);
        }

        @Override
        public String getAsyncMethods() {
            // Lists all six dispatched names as async, with a trailing comma, so getSyncMethods
            // below is empty.
            return "setItem,getItem,removeItem,length,getAllKeys,setItemPersistent,";
        }

        @Override
        public MUSInvokable<MUSStorageModule> getMethodInvoker(String method) {
            // No invoker is supplied for any name; calls are handled by name in onDispatchMethod
            // instead.
            return null;
        }

        @Override
        public String getMethods() {
            // The same six names as a JSON array string, in the same order as getAsyncMethods.
            return "[\"setItem\",\"getItem\",\"removeItem\",\"length\",\"getAllKeys\",\"setItemPersistent\"]";
        }

        @Override
        public String getSyncMethods() {
            return "";
        }
    }
}
