/* Stand-in for the Weex 2 / MUS SDK (com.taobao.android.weex*): no JS engine, a render reports an error. See README. */
package com.taobao.android.weex_framework.module;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

/** A module a page's script calls by method name; it belongs to one instance. */
public class MUSModule {
    private String instanceId;
    private MUSDKInstance instance;

    public MUSModule(String instanceId, MUSDKInstance instance) {
        this.instanceId = instanceId;
        this.instance = instance;
    }

    public MUSDKInstance getInstance() {
        return instance;
    }

    /** The call's i-th argument, or null when there are fewer. */
    public MUSValue getArgument(MUSValue[] args, int i) {
        return args != null && i >= 0 && i < args.length ? args[i] : null;
    }

    /** Runs the named method with the call's arguments. */
    public Object onDispatchMethod(MUSModule instance, String method, MUSValue[] args, Object module) {
        return null;
    }

    /** The instance is going away. */
    protected void onModuleDestroy(MUSModule instance) {
    }

    public boolean isGenerated() {
        return false;
    }
}
