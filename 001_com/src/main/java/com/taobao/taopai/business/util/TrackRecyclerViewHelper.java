package com.taobao.taopai.business.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports the exposure of a list's items: when the list rests, each item on screen that was not
 * reported before (by its id) is handed to {@link HelperCallback#onTrack(int)} once. Nothing is
 * reported until the list's data is there ({@link #setDataPrepared(boolean)}).
 */
public class TrackRecyclerViewHelper {

    public interface HelperCallback {
        int getDataSize();

        long getItemId(int position);

        void onTrack(int position);
    }

    private final HelperCallback callback;
    private final LinearLayoutManager layoutManager;
    private final RecyclerView recyclerView;
    private final Set<Long> tracked = new HashSet<>();
    private boolean dataPrepared;

    public TrackRecyclerViewHelper(HelperCallback callback, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        this.callback = callback;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    /** With true, the items on screen are reported at once. */
    public void setDataPrepared(boolean prepared) {
        this.dataPrepared = prepared;
        if (prepared) {
            trackExposureOfItemWhenIDLE();
        }
    }

    public void trackExposureOfItemWhenIDLE() {
        if (!dataPrepared || callback == null || layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int size = callback.getDataSize();
        if (first < 0 || last < 0) {
            return;
        }
        for (int position = first; position <= last && position < size; position++) {
            if (tracked.add(callback.getItemId(position))) {
                callback.onTrack(position);
            }
        }
    }
}
