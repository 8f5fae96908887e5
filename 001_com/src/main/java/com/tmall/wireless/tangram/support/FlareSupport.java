/*
 * Abstract hooks for sending a named event or a named status for a preset id.
 */
package com.tmall.wireless.tangram.support;

public abstract class FlareSupport {
    public abstract void sendEvent(String presetId, String name);
    public abstract void sendStatus(String presetId, String name);
}
