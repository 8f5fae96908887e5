/*
 * Immutable event carrying only a numeric id, read through getId.
 */
package com.quanoto.android.feeds_video_bundle.second.ugc;

public class TapNextUgcEvent {

    private long id;

    public TapNextUgcEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

}
