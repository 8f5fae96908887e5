package com.taobao.taopai.business.music;

/**
 * A list was scrolled to its end, so its next page may be loaded.
 */
public interface IMusicScrollToBottomListener {

    void onScrollToBottom();
}
