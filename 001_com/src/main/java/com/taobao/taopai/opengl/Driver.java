/*
 * Backend contract that a command queue calls by its index to make a render output current and to
 * commit it; it also creates window outputs, reports the queue count and releases handles.
 */
package com.taobao.taopai.opengl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Driver {

    abstract boolean commit(int index, RenderOutput output);

    @NonNull
    abstract RenderOutput createWindowRenderOutput(Object handle) throws RuntimeException;

    abstract int getGraphicsQueueCount();

    abstract String getInstanceName();

    abstract int initialize(int flags, @Nullable Object instance) throws Exception;

    abstract void release(int handle);

    abstract boolean setCurrent(int index, RenderOutput output);
}
