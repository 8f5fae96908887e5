/*
 * Records the view of each item as it is bound, keyed by the component's data key or, for other
 * view models, by a key built from the model's hash code and view type. The first view bound under
 * a key is kept. HaloAdapter reads the map to look up views by key.
 */
package com.alibaba.android.halo.base.hdk;

import android.util.Log;
import android.view.View;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.hook.SimpleAdapterHook;
import com.alibaba.android.fancy.ultron.UltronComponentModel;

import java.util.HashMap;
import java.util.List;

/**
 * 记录已绑定组件的view
 */
public final class HaloContainerDebugHook extends SimpleAdapterHook {
    private HashMap<String, View> componentHashMap ;

    public HaloContainerDebugHook() {
        this.componentHashMap = new HashMap<String, View>();
    }

    @Override
    public void onBindViewHolderEnd(FancyAdapter adapter, AdapterDelegate<?, ?> delegate, Component<?> component, Object viewModel, int position, List<Object> payloads) {
        String key;
        if (viewModel instanceof UltronComponentModel) {
            key = ((UltronComponentModel) viewModel).getData().getKey();
        } else {
            // The two numbers are joined as text, e.g. hash 123 and view type 4 give "1234".
            key = "" + viewModel.hashCode() + component.getItemViewType();
        }

        // A rebind under a known key keeps the first view and is not logged.
        if (!componentHashMap.containsKey(key)) {
            componentHashMap.put(key, component.itemView);
            Log.d("HaloAdapter", "onBindViewHolderEnd() called with: delegate = [" + delegate + "], component = [" + component + "], data = [" + viewModel + "], position = [" + position + "], payloads = [" + payloads + "]");
        }
    }

    public HashMap<String, View> getComponentHashMap() {
        // Returns the live map, so later binds show up for callers that still hold it.
        return componentHashMap;
    }
}
