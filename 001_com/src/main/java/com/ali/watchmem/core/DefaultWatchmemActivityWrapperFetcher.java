package com.ali.watchmem.core;

import com.ali.watchmem.core.lowmem.IWatchmemActivityWrapperFetcher;
import com.ali.watchmem.data.WatchmemActivityWrapper;

import java.util.List;

/**
 * Picks the oldest tracked activity that is not the newest one (the one the user sees), or none
 * when fewer than two are tracked.
 */
class DefaultWatchmemActivityWrapperFetcher implements IWatchmemActivityWrapperFetcher {
    @Override
    public WatchmemActivityWrapper getTargetActivityWrapper(List<WatchmemActivityWrapper> wrappers) {
        if (wrappers == null) {
            return null;
        }
        synchronized (wrappers) {
            int size = wrappers.size();
            for (int i = 0; i < size - 1; i++) {
                WatchmemActivityWrapper wrapper = wrappers.get(i);
                if (wrapper != null && wrapper.getActivity() != null) {
                    return wrapper;
                }
            }
        }
        return null;
    }
}
