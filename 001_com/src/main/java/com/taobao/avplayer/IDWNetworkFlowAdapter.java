package com.taobao.avplayer;

/** The host's count of the data a video uses. */
public interface IDWNetworkFlowAdapter {
}
