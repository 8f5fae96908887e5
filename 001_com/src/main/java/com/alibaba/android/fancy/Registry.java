package com.alibaba.android.fancy;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.hook.AdapterHook;

/** Where adapter delegates (which view shows which data) and adapter hooks are registered. */
public interface Registry {
    void registerAdapterDelegate(@NonNull AdapterDelegate adapterDelegate);

    void unRegisterAdapterDelegate(@NonNull AdapterDelegate adapterDelegate);

    void registerAdapterHook(@NonNull AdapterHook adapterHook);

    void unRegisterAdapterHook(@NonNull AdapterHook adapterHook);

    void clearAdapterDelegates();

    void clearAdapterHooks();
}
