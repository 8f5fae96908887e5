/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera move: turns the current camera position into the next one. */
public final class CameraUpdate {
    interface Move {
        CameraPosition apply(CameraPosition from);
    }

    private final Move move;

    CameraUpdate(Move move) {
        this.move = move;
    }

    CameraPosition apply(CameraPosition from) {
        return move.apply(from);
    }
}
