package com.ali.watchmem.core.lowmem;

import com.ali.watchmem.data.WatchmemActivityWrapper;

import java.util.List;

/** Picks, from the tracked activities (oldest first), the one to finish when memory is critical. */
public interface IWatchmemActivityWrapperFetcher {
    WatchmemActivityWrapper getTargetActivityWrapper(List<WatchmemActivityWrapper> wrappers);
}
