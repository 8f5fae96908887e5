package com.taobao.quatavio.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the app's other screens, by local broadcast, that a feed changed (liked, commented,
 * deleted, ...).
 */
public class BroadcastSender {

    public static final String ACTION_FEED_CHANGED = "com.taobao.quatavio.feed.changed";
    public static final String FEED_CHANGED_TYPE = "feed_changed_type";
    public static final String FEED_CHANGED_ID = "feed_changed_id";

    private final Context context;

    public BroadcastSender(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** The feed {@code feedId} changed in the way {@code type} names. */
    public void sendFeedChangedInfo(int type, long feedId) {
        Intent intent = new Intent(ACTION_FEED_CHANGED);
        intent.putExtra(FEED_CHANGED_TYPE, type);
        intent.putExtra(FEED_CHANGED_ID, feedId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
