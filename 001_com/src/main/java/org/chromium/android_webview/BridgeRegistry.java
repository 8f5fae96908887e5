package org.chromium.android_webview;

import java.util.HashMap;
import java.util.Map;

/** The quota bridges by their native pointer: one bridge per pointer. */
final class BridgeRegistry {
    private static final BridgeRegistry INSTANCE = new BridgeRegistry();

    private final Map<Long, AwQuotaManagerBridge> mBridges = new HashMap<>();

    private BridgeRegistry() {
    }

    static BridgeRegistry getInstance() {
        return INSTANCE;
    }

    /** Keeps {@code bridge} under {@code nativePointer}, replacing an earlier one there. */
    synchronized void register(long nativePointer, AwQuotaManagerBridge bridge) {
        mBridges.put(nativePointer, bridge);
    }

    synchronized AwQuotaManagerBridge get(long nativePointer) {
        return mBridges.get(nativePointer);
    }
}
