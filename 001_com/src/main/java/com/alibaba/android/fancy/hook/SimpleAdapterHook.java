/*
 * Implements every AdapterHook callback with an empty body and holds no fields, so an instance
 * keeps no state between calls. A subclass that overrides only the bind pair still gets the create
 * pair as no-ops.
 */
package com.alibaba.android.fancy.hook;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

/** An adapter hook that does nothing; subclasses override what they need. */
public class SimpleAdapterHook implements AdapterHook {
    /**
     * An override need not call super here or in the other methods, because each body is empty.
     */
    @Override
    public void onCreateViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType) {
    }

    @Override
    public void onCreateViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, int viewType, Component<?> component) {
    }

    @Override
    public void onBindViewHolderStart(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object item, int position, List<Object> payloads) {
    }

    @Override
    public void onBindViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object item, int position, List<Object> payloads) {
    }
}
