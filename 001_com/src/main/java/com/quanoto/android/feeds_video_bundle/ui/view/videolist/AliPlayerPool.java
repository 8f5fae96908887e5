package com.quanoto.android.feeds_video_bundle.ui.view.videolist;

import android.content.Context;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * One player for each key (a list item's holder), made on first use and released together.
 */
public class AliPlayerPool {

    private final Map<String, AliPlayer> mPlayers = new HashMap<>();
    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The key's player; null before {@link #init(Context)} or after {@link #release()}.
     */
    public AliPlayer getPlayer(String key) {
        if (mContext == null) {
            return null;
        }
        AliPlayer player = mPlayers.get(key);
        if (player == null) {
            player = AliPlayerFactory.createAliPlayer(mContext);
            player.setLoop(true);
            mPlayers.put(key, player);
        }
        return player;
    }

    public void release() {
        for (AliPlayer player : mPlayers.values()) {
            player.stop();
            player.release();
        }
        mPlayers.clear();
        mContext = null;
    }
}
