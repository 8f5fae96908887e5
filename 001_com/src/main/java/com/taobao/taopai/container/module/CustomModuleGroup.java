/*
 * Keeps one CustomModule per key, created on first request by the subclass's onCreateModule. A key
 * is either the type alone or the type joined with a unique key, so one type can have several
 * instances. commit and rollback are sent to every stored module, and destroy tears them all down.
 */
package com.taobao.taopai.container.module;

import java.util.HashMap;

public abstract class CustomModuleGroup {

    private final HashMap<String, CustomModule> mModuleInstances = new HashMap<>();

    protected abstract CustomModule onCreateModule(String type);


    protected void onDestroy() {

    }

    /**
     * The group's own hook runs before its modules are destroyed. The map is then cleared, so a
     * later getModule creates fresh instances.
     */
    public void destroy() {
        this.onDestroy();
        for (String key : this.mModuleInstances.keySet()) {
            CustomModule module = this.mModuleInstances.get(key);
            if (module != null) {
                module.destroy();
            }
        }
        this.mModuleInstances.clear();
    }

    /**
     * Lookup only: it never creates a module and returns null for an unknown type.
     */
    public final CustomModule getLiveModule(String type) {
        if (!this.mModuleInstances.containsKey(type)) {
            return null;
        }
        return this.mModuleInstances.get(type);
    }

    public final CustomModule getModuleLive(String type, String uniqueKey) {
        if (!this.mModuleInstances.containsKey(type + uniqueKey)) {
            return null;
        }
        return this.mModuleInstances.get(type + uniqueKey);
    }

    /**
     * If onCreateModule returns null, null is stored and the key then counts as present. Later
     * calls keep returning null without retrying, which is why the loops check for null.
     */
    public final CustomModule getModule(String type) {
        if (!this.mModuleInstances.containsKey(type)) {
            this.mModuleInstances.put(type, this.onCreateModule(type));
        }
        return this.mModuleInstances.get(type);
    }

    /**
     * The key is plain string concatenation. For example, type "sticker" with uniqueKey "2" is
     * stored as "sticker2", the same entry getModule("sticker2") would use.
     */
    public final CustomModule getModule(String type, String uniqueKey) {
        if (!this.mModuleInstances.containsKey(type + uniqueKey)) {
            this.mModuleInstances.put(type + uniqueKey, this.onCreateModule(type));
        }
        return this.mModuleInstances.get(type + uniqueKey);
    }

    /**
     * Removes only the entry under this exact key and does not call destroy on the module.
     */
    public final void removeModule(String type) {
        this.mModuleInstances.remove(type);
    }

    public final void commit() {
        for (String key : this.mModuleInstances.keySet()) {
            CustomModule module = this.mModuleInstances.get(key);
            if (module != null) {
                module.commit();
            }
        }
    }

    public final void rollback() {
        for (String key : this.mModuleInstances.keySet()) {
            CustomModule module = this.mModuleInstances.get(key);
            if (module != null) {
                module.rollback();
            }
        }
    }
}
