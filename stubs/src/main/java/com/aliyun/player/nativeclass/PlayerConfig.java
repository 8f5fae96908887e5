/* Stand-in for the ApsaraVideo player SDK (com.aliyun.player.*): a plain player with no decoder and no frames. See README. */
package com.aliyun.player.nativeclass;

/** Buffering and network settings of one player; kept as given. */
public class PlayerConfig {
    public int mMaxDelayTime = 5000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
    public int mMaxBufferDuration = 50000;
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public boolean mEnableLocalCache;

    PlayerConfig copy() {
        PlayerConfig c = new PlayerConfig();
        c.mMaxDelayTime = mMaxDelayTime;
        c.mHighBufferDuration = mHighBufferDuration;
        c.mStartBufferDuration = mStartBufferDuration;
        c.mMaxBufferDuration = mMaxBufferDuration;
        c.mNetworkTimeout = mNetworkTimeout;
        c.mNetworkRetryCount = mNetworkRetryCount;
        c.mEnableLocalCache = mEnableLocalCache;
        return c;
    }

    /** A copy, so that a caller's changes reach a player only through setConfig. */
    public static PlayerConfig copyOf(PlayerConfig config) {
        return config == null ? new PlayerConfig() : config.copy();
    }
}
