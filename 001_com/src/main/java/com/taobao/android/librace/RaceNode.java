package com.taobao.android.librace;

/**
 * A node of an engine's scene, held by the engine's handle.
 */
public class RaceNode extends BaseHandle {

    public RaceNode(long engineHandle) {
        mEngineHandle = engineHandle;
        mHandle = engineHandle;
    }
}
