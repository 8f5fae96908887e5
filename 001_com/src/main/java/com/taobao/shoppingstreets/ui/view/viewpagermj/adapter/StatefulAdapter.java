package com.taobao.shoppingstreets.ui.view.viewpagermj.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Interface to be implemented by Adapters that wish to save and restore their states.
 */
public interface StatefulAdapter {
    /**
     * Save Adapter states relevant to this Adapter.
     *
     * @return Saved state that will be provided to {@link #restoreState(Parcelable)}
     */
    @NonNull
    Parcelable saveState();

    /**
     * Restore Adapter states saved in {@link #saveState} of this Adapter.
     */
    void restoreState(@NonNull Parcelable savedState);
}
