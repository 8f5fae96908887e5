package com.taobao.taopai.business.music;

/**
 * The user tapped a list's error view to load it again.
 */
public interface IMusicErrorRetryListener {

    void onErrorRetry();
}
