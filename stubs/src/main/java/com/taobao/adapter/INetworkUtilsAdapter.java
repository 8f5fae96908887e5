/* Stand-in for the video SDK adapters (com.taobao.adapter.*): interfaces the app implements for the player. See README. */
package com.taobao.adapter;

public interface INetworkUtilsAdapter {
    String getNetworkStutas();

    boolean isConnected();
}
