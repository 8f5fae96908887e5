/*
 * Declares four callbacks in two Start/End pairs: one pair around holder creation, keyed by view
 * type, and one pair around binding, keyed by item, position and payloads.
 */
package com.alibaba.android.fancy.hook;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

/** Hears an adapter create and bind its holders, before and after the delegate does. */
public interface AdapterHook {
    void onCreateViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType);

    /**
     * Only this creation callback receives the Component made for the view type; the Start call
     * has nothing built yet to pass.
     */
    void onCreateViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType, Component<?> component);

    void onBindViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object item, int position, List<Object> payloads);

    void onBindViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object item, int position, List<Object> payloads);
}
