/* Stand-in for the video SDK adapters (com.taobao.adapter.*): interfaces the app implements for the player. See README. */
package com.taobao.adapter;

public interface ConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}
