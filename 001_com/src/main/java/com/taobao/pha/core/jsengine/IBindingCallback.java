/*
 * Answers a call of a binding registered on IJSEngineInstance, returning an object.
 */
package com.taobao.pha.core.jsengine;

public interface IBindingCallback {
    Object onCallback(com.taobao.pha.core.jsengine.IParams a0);
}
