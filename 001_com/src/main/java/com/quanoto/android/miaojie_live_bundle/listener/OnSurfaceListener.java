/*
 * Callbacks for each player's surface; playerId tells which surface was created, resized or
 * destroyed.
 */
package com.quanoto.android.miaojie_live_bundle.listener;

import android.view.Surface;

public interface OnSurfaceListener {
    void onSurfaceCreate(int playerId, Surface surface);
    void onSurfaceChanged(int playerId, int width, int height);
    void onSurfaceDestroyed(int playerId);
}
