/*
 * Callback receiving a MessageLiveStatus whenever a live room's status changes.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view.videolist;

import com.quanoto.android.miaojie_live_bundle.model.MessageLiveStatus;

/**
 * StatusChange for live
 */

public interface LiveStatusChange {
    void onChange(MessageLiveStatus status);
}
