/* Stand-in for the video SDK adapters (com.taobao.adapter.*): interfaces the app implements for the player. See README. */
package com.taobao.adapter;

/** A log the player writes its errors to. */
public interface ITLogAdapter {
    void tlogE(String message);
}
